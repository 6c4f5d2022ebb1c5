package modelserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the external model server that the rule language's model actions
 * (org.apache.uima.ruta.nlp.ExternalModelClient) talk to. The real server is outside this project.
 * It listens on 127.0.0.1 (port from the first argument, default 1271), reads one JSON line
 * {"model", "content", ...} per connection and answers one JSON line with the spans it computes
 * from the content: "tokenize" (runs of letters or digits, and each other visible character),
 * "pos" (those tokens tagged PUNCT, NUM, PROPN or WORD), "ner" (capitalised words as PER),
 * "classification" (the whole content as question or statement), "relation" (each two
 * neighbouring entities) and "event" (words ending in "ed" as past events). A connection that
 * sends nothing, such as a port probe, is closed without an answer.
 */
public class ModelServer implements AutoCloseable {
    private static final Pattern TOKEN = Pattern.compile("[\\p{L}\\p{N}]+|[^\\s\\p{L}\\p{N}]");
    private static final Gson GSON = new Gson();

    private final ServerSocket serverSocket;

    public ModelServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws IOException {
        ModelServer server = new ModelServer(args.length > 0 ? Integer.parseInt(args[0]) : 1271);
        System.out.println("Model server stand-in listening on 127.0.0.1:" + server.getPort());
        server.serve();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Answers connections until closed. */
    public void serve() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                new Thread(() -> answer(socket)).start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    private void answer(Socket socket) {
        try (Socket connection = socket) {
            String line = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).readLine();
            if (line == null) {
                return;
            }
            JsonObject request = GSON.fromJson(line, JsonObject.class);
            String content = request.has("content") ? request.get("content").getAsString() : "";
            Writer out = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
            out.write(GSON.toJson(spans(request.get("model").getAsString(), content)) + "\n");
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static List<Map<String, Object>> spans(String model, String content) {
        List<Map<String, Object>> result = new ArrayList<>();
        List<Map<String, Object>> entities = new ArrayList<>();
        Matcher token = TOKEN.matcher(content);
        while (token.find()) {
            String text = token.group();
            Map<String, Object> span = span(token.start(), token.end());
            boolean word = Character.isLetterOrDigit(text.charAt(0));
            boolean capitalised = Character.isUpperCase(text.charAt(0));
            if (model.equals("tokenize")) {
                result.add(span);
            } else if (model.equals("pos")) {
                span.put("pos", !word ? "PUNCT" : text.chars().allMatch(Character::isDigit) ? "NUM" : capitalised ? "PROPN" : "WORD");
                result.add(span);
            } else if (capitalised) {
                span.put("entityType", "PER");
                entities.add(span);
            }
            if (model.equals("event") && word && text.endsWith("ed")) {
                span.put("eventType", "past");
                result.add(span);
            }
        }
        if (model.equals("ner")) {
            result.addAll(entities);
        } else if (model.equals("relation")) {
            for (int i = 1; i < entities.size(); i++) {
                Map<String, Object> relation = span((Integer) entities.get(i - 1).get("b"), (Integer) entities.get(i).get("e"));
                relation.put("relationType", "next");
                relation.put("entity1", entities.get(i - 1));
                relation.put("entity2", entities.get(i));
                result.add(relation);
            }
        } else if (model.equals("classification")) {
            Map<String, Object> topic = span(0, content.length());
            topic.put("label", content.trim().endsWith("?") ? "question" : "statement");
            result.add(topic);
        }
        return result;
    }

    private static Map<String, Object> span(int b, int e) {
        Map<String, Object> span = new LinkedHashMap<>();
        span.put("b", b);
        span.put("e", e);
        return span;
    }
}
