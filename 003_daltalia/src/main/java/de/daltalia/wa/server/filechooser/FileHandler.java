/*
 * Backs the file chooser routes with three operations. It lists the documents in the session
 * user's folder under the document location as a nested JSON tree. It loads a plain text or XMI
 * file into a CAS and returns it as TextAnnotationStruct JSON, and it saves posted annotation JSON
 * back as XMI. Listing and loading fall back on the default folder when the session has no user,
 * while saving is refused for no user or the default one. isInsideFolder is the shared guard that
 * keeps loaded and saved paths inside the user's folder.
 */
package de.daltalia.wa.server.filechooser;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.daltalia.aries.uima.types.Types;
import de.daltalia.wa.server.constants.ServerConstants;
import de.daltalia.wa.server.editor.TextAnnotationStruct;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.impl.XmiCasDeserializer;
import org.apache.uima.cas.impl.XmiCasSerializer;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.CasCreationUtils;
import org.mozilla.universalchardet.UniversalDetector;
import org.xml.sax.SAXException;

import spark.Request;
import spark.Response;

public class FileHandler {
    
    /**
     * Folder name used when the session has no user attribute.
     */
    private static final String DEFAULT = "default";

    public static JsonArray loadFileList(Request request, Response response) {
        String username = DEFAULT;
        if (request.session().attribute("user") != null) {
            username = request.session().attribute("user");
        }

        File folder = new File(ServerConstants.docLocation, username);
        return processDirectory(folder, username);
    }

    private static JsonArray processDirectory(File folder, String username) {
        JsonArray array = new JsonArray();
        for (final File subFile : folder.listFiles()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("title", subFile.getName());
            // The key is the parent folder name joined directly to the entry name, e.g. folder bob
            // and file a.xmi give boba.xmi.
            jsonObject.addProperty("key", folder.getName() + "" + subFile.getName());

            String path = subFile.getPath();
            // An entry is kept only when its path begins with the document location's name, the
            // user name and their separators, and contains no "../"; any other entry is skipped
            // before it is added to the array.
            if (!(path.startsWith(ServerConstants.docLocation.getName() + File.separator + username + File.separator))) {
                continue;
            }
            else if (path.contains("../")) {
                continue;
            }

            // Strips that prefix, quoted with \Q...\E so it matches literally, leaving a path
            // relative to the user folder, e.g. docs/bob/sub/a.xmi becomes sub/a.xmi.
            path = path.replaceAll("\\Q" + ServerConstants.docLocation.getName() + File.separator + username + File.separator + "\\E", "");

            jsonObject.addProperty("path", path);
            // Folders recurse with the same user, so their children must pass the same prefix
            // test.
            if (subFile.isDirectory()) {
                jsonObject.addProperty("folder", true);
                jsonObject.add("children", processDirectory(subFile, username));
            }

            array.add(jsonObject);
        }
        return array;
    }

    public static String loadFile(Request request, Response response) throws IOException, ResourceInitializationException, SAXException {
        String username = DEFAULT;
        if (request.session().attribute("user") != null) {
            username = request.session().attribute("user");
        }
        String filepath = request.queryParams("filepath");
        // filepath is relative to the user's folder; the containment check below rejects results
        // such as ../other/x.xmi.
        File file = new File(ServerConstants.docLocation + File.separator + username + File.separator + filepath);
        // refuse paths leaving the user's folder
        if (!isInsideFolder(new File(ServerConstants.docLocation, username), file)) {
            return null;
        }
        CAS cas = CasCreationUtils.createCas(Types.getTypeSystem(), null, null);
        // The extension picks the loader; any other extension leaves the CAS without text, and it
        // is still returned.
        if (filepath.endsWith(".txt")) {
            String encoding = detectCharset(file);
            // Falls back to UTF-8 when the detector gives no result.
            if (encoding == null){
                encoding = "UTF-8";
            }
            String text = FileUtils.readFileToString(file, encoding);
            cas.setDocumentText(text);
        } else if (filepath.endsWith(".xmi")) {
            try (FileInputStream in = new FileInputStream(file)) {
                // Lenient (true) deserialization skips XMI content whose types are missing from
                // the type system.
                XmiCasDeserializer.deserialize(in, cas, true);
            }
        }

        TextAnnotationStruct data = new TextAnnotationStruct(cas, Types.getTypeSystem(), null);
        return new Gson().toJson(data);


    }

    public static boolean isInsideFolder(File folder, File file) {
        try {
            // The trailing separator stops a sibling with a longer name from matching, e.g. folder
            // /docs/bob does not contain /docs/bob2/x.xmi. Canonical paths resolve .. and links
            // first, and an IOException counts as outside.
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    public static String detectCharset(File input){
        byte[] buf = new byte[4096];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(input.getAbsolutePath());
            UniversalDetector detector =  new UniversalDetector(null);
            int nread;
            // Feeds 4096-byte chunks until end of file or until the detector has decided, so
            // reading stops as soon as the detector is done.
            while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
                detector.handleData(buf, 0, nread);
            }
            detector.dataEnd();
            // Null when no charset was detected; the caller then chooses its own default.
            String encoding = detector.getDetectedCharset();
            detector.reset();
            fis.close();
            return encoding;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean saveFile(Request request, Response response) throws ResourceInitializationException, FileNotFoundException, SAXException {
        String username = request.session().attribute("user");
        // Sessions without a user and the default user may not save.
        if (username == null || username.equals("default")) {
            return false;
        }
        String data = request.queryParams("data");
        String filename = request.queryParams("filename");
        if (filename == null || filename.isEmpty()) {
            // A missing or empty name becomes DUMMY, which is saved as DUMMY.xmi.
            filename = "DUMMY";
        }
        if (filename.contains("../")) {
            return false;
        }
        // Every .txt occurrence is removed and .xmi is appended when absent, e.g. notes.txt
        // becomes notes.xmi, report becomes report.xmi, and a.xmi is unchanged.
        filename = filename.endsWith(".txt") ? filename.replaceAll("\\.txt", "") : filename;
        if (!filename.endsWith(".xmi")) {
            filename = filename + ".xmi";
        }
        File userFolder = new File(ServerConstants.docLocation, username);
        // Creates the user's folder on first save so that the output stream can open the target.
        userFolder.mkdirs();
        File target = new File(userFolder, filename);
        // Second guard on the resolved target: any name whose canonical path leaves the user
        // folder is refused.
        if (!isInsideFolder(userFolder, target)) {
            return false;
        }
        TextAnnotationStruct struct = new Gson().fromJson(data, TextAnnotationStruct.class);

        // Rebuilds a CAS from the posted structure against the shared type system, then writes it
        // as XMI to the target, replacing any existing file.
        CAS cas = struct.toCas(Types.getTypeSystem());
        OutputStream fos = new FileOutputStream(target);
        XmiCasSerializer.serialize(cas, fos);
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }
}
