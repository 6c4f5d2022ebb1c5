/*
 * Holds one compiled Ruta engine, the CAS it writes into and the types the script declares, and
 * runs texts through them. Initialization splices declarations for the configured resources into
 * the script after its header, compiles it and swaps the new engine in; processing resets the
 * shared CAS, runs one text and keeps its result, which evalAfterProcess scores and getRules
 * explains from the same CAS. Processing throws until an engine exists, and the packaged variants
 * simply forward to the plain ones.
 */
package com.syrovio.ratel;

import com.syrovio.ratel.SDKUtils.Annotation;
import com.syrovio.ratel.SDKUtils.ProcessEntrance;
import com.syrovio.ratel.SDKUtils.ProcessUtils;
import com.syrovio.ratel.SDKUtils.RatelResult;
import com.syrovio.ratel.poi.FileFormat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.uima.UIMAFramework;
import org.apache.uima.analysis_engine.AnalysisEngine;
import org.apache.uima.analysis_engine.AnalysisEngineDescription;
import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.resource.metadata.TypeDescription;
import org.apache.uima.resource.metadata.TypeSystemDescription;
import org.apache.uima.ruta.descriptor.RutaBuildOptions;
import org.apache.uima.ruta.descriptor.RutaDescriptorFactory;
import org.apache.uima.ruta.engine.RutaEngine;

/**
 * The rule engine behind the service: runs a Ruta script on texts and turns the CAS into a
 * RatelResult of the script's declared types. Resources set before initialization become variables
 * the rules use by name: a "KB..." word list a string list, a "RE..." regex list a string holding
 * the alternation of its patterns. A rule file is a plain script; there is no packaged format.
 */
public class RatelSDK {

    /**
     * Matches, from the start of the script, a run of whitespace, line and block comments and
     * PACKAGE, IMPORT, FROM, TYPESYSTEM, SCRIPT, ENGINE or UIMAFIT statements up to their
     * semicolon, and it can match nothing; for the script PACKAGE a.b; then IMPORT x; then
     * W{->MARK(T)}; it ends just after IMPORT x;.
     */
    private static final Pattern SCRIPT_HEADER = Pattern.compile(
            "\\A(\\s*(//[^\\n]*(\\n|\\z)|(?s:/\\*.*?\\*/)|(PACKAGE|IMPORT|FROM|TYPESYSTEM|SCRIPT|ENGINE|UIMAFIT)\\b[^;]*;))*");

    /**
     * Set only by syntaxCheck on failure and not cleared by it on success; the getter turns null
     * into an empty string.
     */
    private String err_msg;
    /**
     * Read on every engine build, so a change made after initialization takes effect only at the
     * next initialization; setResources replaces a null map with an empty one so withResources can
     * iterate it unchecked.
     */
    private HashMap<String, List<String>> resources = new HashMap<>();
    /**
     * engine, types and cas are replaced together by initializeAnalysisEngineInput and stay null
     * until its first success; cas comes from the engine, so its type system holds the script's
     * types.
     */
    private AnalysisEngine engine;
    private TypeDescription[] types;
    private CAS cas;
    /**
     * Result of the latest processInput, which evalAfterProcess reads; null before any run.
     */
    private RatelResult lastResult;

    public String getErr_msg() {
        return err_msg == null ? "" : err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public HashMap<String, List<String>> getResources() {
        return resources;
    }

    public void setResources(HashMap<String, List<String>> resources) {
        this.resources = resources == null ? new HashMap<>() : resources;
    }

    /** Builds the engine once and throws it away; on error the parser's message is kept. */
    public boolean syntaxCheck(String rules) {
        try {
            // Parsing and engine production both run, so errors from either stage are caught; the
            // engine is destroyed at once and the current engine, types and CAS are left as they
            // were.
            createEngine(rules).getKey().destroy();
            return true;
        } catch (Exception e) {
            Throwable cause = e;
            // Unwraps to the innermost cause, whose message is the one the parser gave; when it
            // has no message, its toString, which names the exception class, is kept.
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            err_msg = cause.getMessage() == null ? cause.toString() : cause.getMessage();
            return false;
        }
    }

    /** Initializes from a rule file; returns whether it was packaged (never: a rule file is a plain script). */
    public boolean initializeEngine(String scriptPath) throws Exception {
        initializeAnalysisEngine(scriptPath);
        // Always false: the script is compiled as plain text.
        return false;
    }

    public void initializeAnalysisEngine(String scriptPath) throws Exception {
        initializeAnalysisEngineInput(new String(Files.readAllBytes(Paths.get(scriptPath)), StandardCharsets.UTF_8));
    }

    public void initializeAnalysisEnginePackaged(String packagedScriptInput) throws Exception {
        initializeAnalysisEngineInput(packagedScriptInput);
    }

    public void initializeAnalysisEngineInput(String rules) throws Exception {
        // The new engine is built before the old one is destroyed, so a script that fails to
        // compile throws here and leaves the previous engine, types and CAS in use.
        Pair<AnalysisEngine, TypeDescription[]> created = createEngine(rules);
        if (engine != null) {
            engine.destroy();
        }
        engine = created.getKey();
        types = created.getValue();
        // One CAS serves every later processInput until the next initialization.
        cas = engine.newCAS();
    }

    public RatelResult processEngine(String inputPath, boolean packaged) throws Exception {
        return packaged ? processPackagedScript(inputPath) : process(inputPath);
    }

    public RatelResult processEngineInput(String text, boolean packaged) throws Exception {
        return packaged ? processPackagedScriptInput(text) : processInput(text);
    }

    /** Processes the text of a file (any format FileFormat reads). */
    public RatelResult process(String inputPath) throws Exception {
        return processInput(new FileFormat().getTextFromFile(inputPath));
    }

    public RatelResult process(String scriptPath, String inputPath) throws Exception {
        initializeAnalysisEngine(scriptPath);
        return process(inputPath);
    }

    public RatelResult processInput(String text) throws Exception {
        if (engine == null) {
            throw new IllegalStateException("The engine is not initialized.");
        }
        // reset clears the previous text and its annotations, so getRules afterwards sees only
        // this run.
        cas.reset();
        cas.setDocumentText(text);
        engine.process(cas);
        lastResult = ProcessUtils.parseType(types, cas, text);
        return lastResult;
    }

    public RatelResult processInput(String script, String text) throws Exception {
        initializeAnalysisEngineInput(script);
        return processInput(text);
    }

    public RatelResult processPackagedScript(String inputPath) throws Exception {
        return process(inputPath);
    }

    public RatelResult processPackagedScript(String scriptPath, String inputPath) throws Exception {
        return process(scriptPath, inputPath);
    }

    public RatelResult processPackagedScriptInput(String text) throws Exception {
        return processInput(text);
    }

    public RatelResult processPackagedScriptInput(String script, String text) throws Exception {
        return processInput(script, text);
    }

    /** Precision, recall and F1 of the texts found by the last run against the expected keys. */
    public List<Double> evalAfterProcess(List<String> testKeys) {
        // Distinct annotation texts over all types; a text annotated several times counts once.
        Set<String> found = new LinkedHashSet<>();
        if (lastResult != null) {
            for (List<Annotation> annotations : lastResult.getTypeResults().values()) {
                for (Annotation annotation : annotations) {
                    found.add(annotation.context());
                }
            }
        }
        Set<String> expected = new LinkedHashSet<>(testKeys);
        long correct = found.stream().filter(expected::contains).count();
        // Empty sets give 0 instead of dividing by zero. Example: found {a, b, c}, expected {a,
        // d}: correct 1, precision 1/3, recall 1/2, F1 = (1/3)/(5/6) = 0.4.
        double precision = found.isEmpty() ? 0 : (double) correct / found.size();
        double recall = expected.isEmpty() ? 0 : (double) correct / expected.size();
        double f1 = precision + recall == 0 ? 0 : 2 * precision * recall / (precision + recall);
        return Arrays.asList(precision, recall, f1);
    }

    /** The rules that created any annotation of the type in the last processed text. */
    public List<String> getRules(String typeName) {
        List<String> rules = new ArrayList<>();
        Type type = findType(typeName);
        if (type != null) {
            // Every annotation of the type is looked up in turn; rules are kept once each, in the
            // order first found.
            for (AnnotationFS annotation : cas.getAnnotationIndex(type)) {
                for (String rule : ProcessEntrance.findRulesFromCas(type.getName(), annotation.getBegin(), annotation.getEnd(), cas)) {
                    if (!rules.contains(rule)) {
                        rules.add(rule);
                    }
                }
            }
        }
        return rules;
    }

    /** The rules that created the annotation of the type at begin..end in the last processed text. */
    public List<String> getRules(String typeName, int begin, int end) {
        Type type = findType(typeName);
        // An unknown type or an uninitialized engine yields an empty list; begin and end must
        // equal the annotation's offsets exactly.
        return type == null ? new ArrayList<>() : ProcessEntrance.findRulesFromCas(type.getName(), begin, end, cas);
    }

    private Type findType(String typeName) {
        if (types == null) {
            return null;
        }
        for (TypeDescription description : types) {
            // Accepts the full name or the short name ProcessUtils splits off; the first declared
            // type that matches wins when two share a short name.
            if (description.getName().equals(typeName)
                    || ProcessUtils.splitTypeShortNameFromTypeName(description.getName()).equals(typeName)) {
                return cas.getTypeSystem().getType(description.getName());
            }
        }
        return null;
    }

    private Pair<AnalysisEngine, TypeDescription[]> createEngine(String rules) throws Exception {
        RutaBuildOptions options = new RutaBuildOptions();
        RutaDescriptorFactory factory = new RutaDescriptorFactory();
        Pair<AnalysisEngineDescription, TypeSystemDescription> descriptions = factory.createDescriptions(
                null, null, factory.parseDescriptorInformation(withResources(rules), options), options, null, null, null);
        AnalysisEngineDescription description = descriptions.getKey();
        // Turns on the engine's created-by records, which ProcessEntrance.findRulesFromCas reads;
        // without them getRules finds nothing.
        description.getAnalysisEngineMetaData().getConfigurationParameterSettings()
                .setParameterValue(RutaEngine.PARAM_CREATED_BY, true);
        // types holds the types of the type system description generated for this script.
        return Pair.of(UIMAFramework.produceAnalysisEngine(description), descriptions.getValue().getTypes());
    }

    /** Declares each resource the script does not declare itself after its header (see the class comment). */
    private String withResources(String rules) {
        StringBuilder declarations = new StringBuilder();
        for (Map.Entry<String, List<String>> resource : resources.entrySet()) {
            String name = resource.getKey();
            // A resource the script declares itself as STRINGLIST, WORDLIST or STRING anywhere is
            // skipped; Pattern.quote keeps characters in the name literal.
            if (Pattern.compile("\\b(STRINGLIST|WORDLIST|STRING)\\s+" + Pattern.quote(name) + "\\b").matcher(rules).find()) {
                continue;
            }
            boolean regex = name.startsWith("RE");
            List<String> values = new ArrayList<>();
            for (String value : resource.getValue()) {
                // Backslashes are doubled before quotes are escaped, so the backslashes added for
                // quotes are not doubled again: the value a"b\c becomes a\"b\\c.
                String escaped = value.replace("\\", "\\\\").replace("\"", "\\\"");
                values.add(regex ? "(" + escaped + ")" : '"' + escaped + '"');
            }
            // Example: RExy with a+ and b gives STRING RExy = "(a+)|(b)"; KBxy with x and y gives
            // STRINGLIST KBxy = {"x", "y"}. HashMap iteration order sets the order of the
            // declarations.
            declarations.append(regex
                    ? "\nSTRING " + name + " = \"" + String.join("|", values) + "\";\n"
                    : "\nSTRINGLIST " + name + " = {" + String.join(", ", values) + "};\n");
        }
        Matcher header = SCRIPT_HEADER.matcher(rules);
        // The header pattern can match an empty prefix, so lookingAt succeeds on any script and
        // declarations then go at the very start.
        int at = header.lookingAt() ? header.end() : 0;
        return rules.substring(0, at) + declarations + rules.substring(at);
    }
}
