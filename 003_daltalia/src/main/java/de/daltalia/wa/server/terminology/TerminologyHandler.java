package de.daltalia.wa.server.terminology;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import de.daltalia.aries.algorithm.ARIESAlgorithm;
import de.daltalia.aries.ontology.io.excel.ExcelFileReader;
import de.daltalia.aries.ontology.io.excel.ExcelFileWriter;
import de.daltalia.aries.ontology.io.owl.OWLDeserializer;
import de.daltalia.aries.ontology.io.owl.OWLSerializer;
import de.daltalia.aries.ontology.model.IEOntology;
import de.daltalia.aries.uima.types.Types;
import de.daltalia.wa.server.constants.ServerConstants;
import de.daltalia.wa.server.editor.TextAnnotationStruct;
import de.daltalia.wa.server.filechooser.FileHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.impl.XmiCasDeserializer;
import org.apache.uima.cas.impl.XmiCasSerializer;
import org.apache.uima.util.CasCreationUtils;

import spark.Request;
import spark.Response;

/**
 * The terminology routes. Files live in the user's documents folder (docs/user, "default" when no
 * user is signed in); the terminology last created, loaded or saved is kept in the session
 * attribute "terminology" for download. Trees travel as the editor sends them (see JSONConverter).
 */
public class TerminologyHandler {

    private static final String TERMINOLOGY = "terminology";

    /** name: a new, empty terminology as a tree. */
    public static Object newTerminology(Request request, Response response) {
        IEOntology ontology = new IEOntology(request.queryParams("name"));
        request.session().attribute(TERMINOLOGY, ontology);
        return JSONConverter.toJson(ontology);
    }

    /** filepath: a .xlsx or .owl file of the user's folder, as a tree. */
    public static Object loadTerminology(Request request, Response response) throws Exception {
        File file = userFile(request, request.queryParams("filepath"));
        if (file == null || !file.isFile()) {
            response.status(404);
            return "";
        }
        IEOntology ontology = file.getName().endsWith(".owl") ? OWLDeserializer.deserialize(file.getPath())
                : ExcelFileReader.read(file.getPath());
        request.session().attribute(TERMINOLOGY, ontology);
        return JSONConverter.toJson(ontology);
    }

    /** data: the tree; filename: .owl for OWL, else an Excel file (.xlsx added) of the user's folder. */
    public static Object saveTerminology(Request request, Response response) throws Exception {
        String filename = request.queryParams("filename");
        if (filename != null && !filename.endsWith(".owl") && !filename.endsWith(".xlsx")) {
            filename = filename + ".xlsx";
        }
        File file = userFile(request, filename);
        if (file == null) {
            return false;
        }
        IEOntology ontology = JSONConverter.fromJson(request.queryParams("data"));
        if (file.getName().endsWith(".owl")) {
            OWLSerializer.serialize(ontology, file.getPath());
        } else {
            ExcelFileWriter.write(ontology, file.getPath());
        }
        request.session().attribute(TERMINOLOGY, ontology);
        return true;
    }

    /** The session's terminology as an Excel file. */
    public static Object downloadTerminology(Request request, Response response) throws Exception {
        IEOntology ontology = request.session().attribute(TERMINOLOGY);
        if (ontology == null) {
            response.status(404);
            return "";
        }
        File file = new File(ServerConstants.tmpLocation, ontology.getName() + ".xlsx");
        ExcelFileWriter.write(ontology, file.getPath());
        response.type("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        response.header("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
        return Files.readAllBytes(file.toPath());
    }

    /** data: the tree; document: the editor's document. The document annotated by the terminology. */
    public static Object executeTerminology(Request request, Response response) throws Exception {
        IEOntology ontology = JSONConverter.fromJson(request.queryParams("data"));
        TextAnnotationStruct document = new Gson().fromJson(request.queryParams("document"), TextAnnotationStruct.class);
        CAS cas = document.toCas(Types.getTypeSystem());
        new ARIESAlgorithm().extract(cas, ontology, false);
        return new Gson().toJson(new TextAnnotationStruct(cas, Types.getTypeSystem(), null));
    }

    /**
     * data: the tree; folder: a folder of the user's. Each .txt file in it (read in its detected
     * charset) and each .xmi file without a .txt beside it is annotated and written as name.xmi
     * beside it; the answer lists the written files.
     */
    public static Object executeTerminologyOnFolder(Request request, Response response) throws Exception {
        File folder = userFile(request, request.queryParams("folder"));
        if (folder == null || !folder.isDirectory()) {
            response.status(404);
            return "";
        }
        IEOntology ontology = JSONConverter.fromJson(request.queryParams("data"));
        List<Path> documents;
        try (Stream<Path> files = Files.walk(folder.toPath())) {
            documents = files.filter(p -> p.toString().endsWith(".txt") || p.toString().endsWith(".xmi")
                    && !Files.exists(Paths.get(p.toString().replaceAll("\\.xmi$", ".txt")))).sorted().collect(Collectors.toList());
        }
        JsonArray written = new JsonArray();
        for (Path document : documents) {
            CAS cas = CasCreationUtils.createCas(Types.getTypeSystem(), null, null);
            if (document.toString().endsWith(".txt")) {
                String encoding = FileHandler.detectCharset(document.toFile());
                cas.setDocumentText(new String(Files.readAllBytes(document), encoding == null ? "UTF-8" : encoding));
            } else {
                try (InputStream in = new FileInputStream(document.toFile())) {
                    XmiCasDeserializer.deserialize(in, cas, true);
                }
            }
            new ARIESAlgorithm().extract(cas, ontology, false);
            String name = document.getFileName().toString();
            Path target = document.resolveSibling(name.substring(0, name.lastIndexOf('.')) + ".xmi");
            try (OutputStream out = new FileOutputStream(target.toFile())) {
                XmiCasSerializer.serialize(cas, out);
            }
            written.add(folder.toPath().relativize(target).toString());
        }
        return written.toString();
    }

    /** The file of the user's folder at path, or null when path is missing or leaves that folder. */
    private static File userFile(Request request, String path) {
        String user = request.session().attribute("user");
        File userFolder = new File(ServerConstants.docLocation, user == null ? "default" : user);
        if (path == null) {
            return null;
        }
        File file = new File(userFolder, path);
        return file.equals(userFolder) || FileHandler.isInsideFolder(userFolder, file) ? file : null;
    }
}
