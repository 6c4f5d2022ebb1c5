package org.apache.uima.ruta.action;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.text.AnnotationFS;
import org.apache.uima.cas.text.AnnotationIndex;
import org.apache.uima.ruta.RutaStream;
import org.apache.uima.ruta.expression.type.ITypeExpression;
import org.apache.uima.ruta.nlp.Entity;
import org.apache.uima.ruta.nlp.Event;
import org.apache.uima.ruta.nlp.ExternalModelClient;
import org.apache.uima.ruta.nlp.Pos;
import org.apache.uima.ruta.nlp.Relation;
import org.apache.uima.ruta.nlp.Token;
import org.apache.uima.ruta.nlp.Topic;
import org.apache.uima.ruta.rule.MatchContext;

public abstract class AbstractModelAction extends AbstractSchemaAction {
    /**
     * The accepted model names; the structure-token methods compare modelName against these with
     * equals, so matching is exact and case-sensitive.
     */
    protected static final String MODEL_NAME_TOKEN = "tokenize";
    protected static final String MODEL_NAME_POS = "pos";
    protected static final String MODEL_NAME_TOPIC = "classification";
    protected static final String MODEL_NAME_ENTITY = "ner";
    protected static final String MODEL_NAME_RELATION = "relation";
    protected static final String MODEL_NAME_EVENT = "event";

    private String modelName;
    private String modelServerIp;
    private int modelServerPort;
    private String modelServer;
    /**
     * Set only by parse(String), and only after a well-formed address with a numeric port; stays
     * false for null, malformed or non-numeric input.
     */
    private boolean listeningPort;//对应端口是否开启

    /**
     * Construction performs the address parse and, for a well-formed address, a blocking
     * connection attempt, so creating an instance can wait on the network.
     */
    public AbstractModelAction(ITypeExpression type, String modelName, String modelServer) {
        super(type);
        this.modelName = modelName;
        this.modelServer = modelServer;
        listeningPort = false;
        parse(this.modelServer);
    }

    private void parse(String modelServer) {
        modelServerIp = "127.0.0.1";
        modelServerPort = 1271;
        if (modelServer == null) {
            return;
        }

        // String.split drops trailing empty parts, so "host:" yields one part and "a:b:c" yields
        // three, both falling back to the defaults.
        String[] serverSplits = modelServer.split(":");
        if (serverSplits.length < 2 || serverSplits.length > 2) {
            System.out.println("wrong config, using this default Server: \"127.0.0.1:1271\"(format like this)");
            return;
        }
        // The host is replaced before the port is checked, so a non-numeric port leaves this host
        // paired with the default port 1271.
        modelServerIp = serverSplits[0];
        try {
            modelServerPort = Integer.parseInt(serverSplits[1]);
        } catch (Exception ignored) {
            System.out.println("illegal port.");
            return;
        }
        listeningPort = checkPortListening(modelServerIp, modelServerPort);//对应端口是否开启
    }

    /**
     * Returns true only when connect completes; any IOException, including a refused connection,
     * gives false, and the socket is closed on every path so no connection stays open.
     */
    public static boolean checkPortListening(String hostname, int port) {
        Socket socket = new Socket();
        try {
            // No timeout is passed, so an unreachable host blocks for the platform's default
            // connect timeout.
            socket.connect(new InetSocketAddress(hostname, port));
        } catch (ConnectException ignored) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        } catch (IOException ignored) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public boolean isListeningPort() {
        return listeningPort;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelServer() {
        return modelServer;
    }

    /**
     * Handles the two-argument models: "relation" and "event". A null reply from the client is
     * passed on as null, while an unrecognised model name returns an empty list, letting callers
     * tell a failed request from an unsupported model.
     */
    protected List<Object> getComplexStructureToken(String modelName, String content, HashMap<String, String> parameters, HashMap<String, List<Token>> annotations) {
        ExternalModelClient extModelClient = new ExternalModelClient();
        List<Object> tokenList = new ArrayList<>();
        if (modelName.equals(MODEL_NAME_RELATION)) {
            List<Relation> relationList = extModelClient.relation(modelName, modelServerIp, modelServerPort, content, parameters, annotations);
            if (relationList == null) return null;
            tokenList.addAll(relationList);
        } else if (modelName.equals(MODEL_NAME_EVENT)) {
            List<Event> eventList = extModelClient.event(modelName, modelServerIp, modelServerPort, content, parameters, annotations);
            if (eventList == null) return null;
            tokenList.addAll(eventList);
        }
        return tokenList;
    }

    /**
     * Same contract as getComplexStructureToken for "tokenize", "pos", "ner" and "classification":
     * null on a null client reply, empty list for any other name.
     */
    protected List<Object> getSimpleStructureToken(String modelName, String content, HashMap<String, String> parameters, HashMap<String, List<Token>> annotations) {
        ExternalModelClient extModelClient = new ExternalModelClient();
        List<Object> tokenList = new ArrayList<>();
        if (modelName.equals(MODEL_NAME_TOKEN)) {
            List<Token> rawTokenList = extModelClient.token(modelName, modelServerIp, modelServerPort, content, parameters, annotations);
            if (rawTokenList == null) return null;
            tokenList.addAll(rawTokenList);
        } else if (modelName.equals(MODEL_NAME_POS)) {
            List<Pos> posList = extModelClient.pos(modelName, modelServerIp, modelServerPort, content, parameters, annotations);
            if (posList == null) return null;
            tokenList.addAll(posList);
        } else if (modelName.equals(MODEL_NAME_ENTITY)) {
            List<Entity> entityList = extModelClient.entity(modelName, modelServerIp, modelServerPort, content, parameters, annotations);
            if (entityList == null) return null;
            tokenList.addAll(entityList);
        } else if (modelName.equals(MODEL_NAME_TOPIC)) {
            List<Topic> topicList = extModelClient.topic(modelName, modelServerIp, modelServerPort, content, parameters, annotations);
            if (topicList == null) return null;
            tokenList.addAll(topicList);
        }
        return tokenList;
    }

    /**
     * Each of these typed helpers builds a fresh client and forwards to it with the parsed server
     * address, returning the client's typed list unchanged.
     */
    private List<Token> token(String modelName, String content, HashMap<String, String> parameters, HashMap<String, List<Token>> annotations) {
        return new ExternalModelClient().token(modelName, modelServerIp, modelServerPort, content, parameters, annotations);
    }

    private List<Pos> pos(String modelName, String content, HashMap<String, String> parameters, HashMap<String, List<Token>> annotations) {
        return new ExternalModelClient().pos(modelName, modelServerIp, modelServerPort, content, parameters, annotations);
    }

    private List<Entity> entity(String modelName, String content, HashMap<String, String> parameters, HashMap<String, List<Token>> annotations) {
        return new ExternalModelClient().entity(modelName, modelServerIp, modelServerPort, content, parameters, annotations);
    }

    private List<Relation> relation(String modelName, String content, HashMap<String, String> parameters, HashMap<String, List<Token>> annotations) {
        return new ExternalModelClient().relation(modelName, modelServerIp, modelServerPort, content, parameters, annotations);
    }

    private List<Event> event(String modelName, String content, HashMap<String, String> parameters, HashMap<String, List<Token>> annotations) {
        return new ExternalModelClient().event(modelName, modelServerIp, modelServerPort, content, parameters, annotations);
    }


    private List<Topic> topic(String modelName, String content, HashMap<String, String> parameters, HashMap<String, List<Token>> annotations) {
        return new ExternalModelClient().topic(modelName, modelServerIp, modelServerPort, content, parameters, annotations);
    }

    /**
     * Strips the first and last character of each key and value of length two or more, so a quoted
     * "\"lang\"" becomes "lang"; shorter strings and nulls are kept as they are. If two keys
     * become equal after stripping, the one iterated later wins.
     */
    protected HashMap<String, String> parse(HashMap<String, String> parameters) {
        HashMap<String, String> result = new HashMap<>();
        Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String key = next.getKey();
            String value = next.getValue();
            if (key != null && key.length() >= 2) {
                key = key.substring(1, key.length() - 1);
            }
            if (value != null && value.length() >= 2) {
                value = value.substring(1, value.length() - 1);
            }
            result.put(key, value);
        }
        return result;
    }

    /**
     * Builds, per named type expression, the annotations that lie wholly inside a window of the
     * document. Positions are shifted by offset into window coordinates and kept only if non-empty
     * and within 0..windowEnd; e.g. with offset 100 and windowEnd 50, an annotation at 120..130
     * becomes Token 20..30, while one at 140..160 (end 60) is dropped.
     */
    protected HashMap<String, List<Token>> parse(HashMap<String, ITypeExpression> annotations, MatchContext match, RutaStream stream, int offset, int windowEnd) {
        HashMap<String, List<Token>> result = new HashMap<>();
        CAS cas = stream.getCas();
        Iterator<Map.Entry<String, ITypeExpression>> iterator = annotations.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ITypeExpression> next = iterator.next();
            // The type is resolved per entry against the current match, and the full CAS index of
            // that type is scanned, not only annotations in the window.
            Type t = next.getValue().getType(match, stream);
            AnnotationIndex<AnnotationFS> index = cas.getAnnotationIndex(t);
            FSIterator<AnnotationFS> it = index.iterator();
            List<Token> types = new ArrayList<>();
            while (it.hasNext()) {
                AnnotationFS ann = it.next();
                int begin = ann.getBegin() - offset;
                int end = ann.getEnd() - offset;
                if (begin < end && begin >= 0 && begin < windowEnd && end > 0 && end <= windowEnd) {//初始化窗口后一个位置 == 窗口宽度
                    Token token = new Token();
                    token.setB(begin);
                    token.setE(end);
                    types.add(token);
                }
            }
            // Keys are unquoted the same way as in parse(HashMap), so the client sees the bare
            // annotation name.
            String key = next.getKey();
            if (key != null && key.length() >= 2) {
                key = key.substring(1, key.length() - 1);
            }
            result.put(key, types);
        }
        return result;
    }


}
