/*
 * Exposes RatelSDK as the Thrift service, keeping one RatelSDK and one packaged flag per calling
 * thread, so each call sees only what earlier calls on the same thread stored. Calls are expected
 * in this order: optionally setResources, then an init method, then extract, getRules or eval.
 * Init methods build a fresh RatelSDK that keeps only the resources of the thread's previous one,
 * and extract methods run the stored SDK and convert its result to the Thrift RatelResult through
 * parse. Errors naming an unresolvable annotation/type expression come back as a result carrying
 * only that message, and other errors become TException.
 */
package com.syrovio.ratel.thrift;

import com.google.gson.GsonBuilder;
import com.syrovio.ratel.RatelSDK;
import com.syrovio.ratel.poi.FileFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TException;

/**
 * thrift service implementation
 * */
public class RatelSDKImpl implements RatelSDKIFace.Iface {
    /**
     * One RatelSDK per thread, null until setResources, syntaxCheck or an init method stores one.
     * The synchronized methods below run one at a time across all threads sharing this instance,
     * even though the state they touch is per thread.
     */
    private ThreadLocal<RatelSDK> threadLocal_sdk=new ThreadLocal<RatelSDK>();
    // false until an init sets it, also on a worker thread that has had no init
    private ThreadLocal<Boolean> threadLocal_packaged=ThreadLocal.withInitial(() -> false);

    /**
     *
     * Get Error message in runtime
     *
     */
    @Override
    public synchronized String getErr_msg() throws TException {
        // Returns the message of this thread's SDK, which extractFromText and extractStrFromText
        // set when processing fails. It returns null when no SDK has been stored on this thread.
        RatelSDK sdk= threadLocal_sdk.get();
        if(sdk!=null) {
            String res = sdk.getErr_msg();
            threadLocal_sdk.set(sdk);
            return res;
        }else{
            return null;
        }
    }

    @Override
    public synchronized boolean syntaxCheck(String rules) throws TException {

        System.out.println(rules);
        // Stores the SDK built for the check, replacing any SDK already on this thread, so later
        // calls on this thread no longer reach an earlier initialized engine or the resources set
        // before.
        RatelSDK sdk=new RatelSDK();
        boolean res = sdk.syntaxCheck(rules);
        threadLocal_sdk.set(sdk);
        return res;
    }

    /**
     *
     * setResources:  Input resources,like KnowledgeBases, Regular expressions, etc....
     * KBs, KB's name prefixed with "KB"
     * Regexs, Regex's name prefixed with "RE"
     */
    @Override
    public synchronized void setResources(Map<String,List<String>> resources) throws TException {

        // A null map returns before any SDK is created, leaving this thread's state unchanged.
        if(resources == null){
            return;
        }
        // Copies the entries into a HashMap, the same type the init methods read back through
        // getResources. The lists themselves are put in as they are, not copied.
        HashMap<String,List<String>> realResource=new HashMap<String,List<String>>();
        for(Map.Entry<String,List<String>> res:resources.entrySet()){
            realResource.put(res.getKey(),res.getValue());
        }

        // Reuses this thread's SDK when there is one, so the resources end up in the SDK that the
        // next init method reads them from.
        RatelSDK sdk=threadLocal_sdk.get();
        if(sdk==null){
            sdk=new RatelSDK();
        }
        sdk.setResources(realResource);

        threadLocal_sdk.set(sdk);
    }

    /**
     *
     * initRatelEngine: Initial Ratel Engine, After success, then The Engine can process string correctly
     * @param packagedScriptPath : the Path of Rules, Rule should be processed by RatelSDK.Rules.PackageRules
     */
    @Override
    public synchronized boolean initRatelEngine(String packagedScriptPath) throws TException {

        RatelSDK sdk=threadLocal_sdk.get();
        // Each init starts from a new SDK so no engine state from an earlier init survives. Only
        // the resources carry over, e.g. a knowledge base set by setResources before a first init
        // is still there after a second init.
        if(sdk!=null){
            HashMap<String, List<String>> resources = sdk.getResources();
            sdk=new RatelSDK();
            sdk.setResources(resources);
        }else{
            sdk=new RatelSDK();
        }


        System.out.println("RatelSDK has initialized.ready to init engine");

        System.out.println(packagedScriptPath);

        // The value from initializeEngine is not a success flag; it tells later extract calls
        // whether to take the packaged path. It is stored at once, while the SDK is stored only
        // after the engine initializes.
        boolean packaged;
        try {
            packaged = sdk.initializeEngine(packagedScriptPath);
            threadLocal_packaged.set(packaged);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        System.out.println("engine has initialized.ready to process");
        threadLocal_sdk.set(sdk);
        return true;
    }

    /**
     *
     * initRatelEngine: Initial Ratel Engine by rules, After success, then The Engine can process string correctly
     * @param rules : the Path of Rules, Rule should be processed by RatelSDK.SDKUtils.RulesUtils.PackageRules
     */
    @Override
    public synchronized boolean initRatelEngineFromRules(String rules) throws TException {
        RatelSDK sdk=threadLocal_sdk.get();
        if(sdk!=null){
            HashMap<String, List<String>> resources = sdk.getResources();
            sdk=new RatelSDK();
            sdk.setResources(resources);
        }else{
            sdk=new RatelSDK();
        }


        System.out.println("RatelSDK has initialized.ready to init engine");

        System.out.println(rules);
        try {
            sdk.initializeAnalysisEngineInput(rules);
            //验证条件设置失败，或知识库不存在
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        System.out.println("engine has initialized.ready to process");
        threadLocal_sdk.set(sdk);
        // Rules given as text use the unpackaged path, so the flag is reset to false even if a
        // packaged init ran earlier on this thread.
        threadLocal_packaged.set(false);
        return true;
    }

    @Override
    public synchronized RatelResult extractFromFile(String path) throws TException {
        System.out.println(path);
        com.syrovio.ratel.SDKUtils.RatelResult res = null;
        try {
            RatelSDK sdk = threadLocal_sdk.get();
            // withInitial makes the flag false on a thread that never ran an init, so it can
            // always be unboxed here.
            boolean packaged=threadLocal_packaged.get();
            res = sdk.processEngine(path,packaged);
            threadLocal_sdk.set(sdk);
            threadLocal_packaged.set(packaged);
        } catch(Exception e){
            e.printStackTrace();
            // The message comes from the cause when there is one, otherwise from the exception
            // itself. For example, an exception wrapping an IOException reports the IOException's
            // message.
            throw new TException(e.getCause()==null? e.getMessage(): e.getCause().getMessage(),e.getCause());
        }
        System.out.println("extracted finished. return result now");
        return parse(res);
    }
    /**
     *
     * extractFromText  Process input with Ratel----The sdk has been Initialed
     * result: Parsed Result
     * type: Type output, eg: "Person"
     * context: Context output,eg: "Driver: 王五"
     * offset_begin,offset_end: offsets of Context output, eg: offsets of "Driver: 王五"
     * rules: Rules which fire OverallReport
     */
    @Override
    public synchronized RatelResult extractFromText(String valueString) throws TException {

        System.out.println(valueString);
        com.syrovio.ratel.SDKUtils.RatelResult res = null;

        RatelSDK sdk = null;
        boolean packaged=false;
        try {
            sdk = threadLocal_sdk.get();
            packaged = threadLocal_packaged.get();
            res = sdk.processEngineInput(valueString,packaged);
            threadLocal_sdk.set(sdk);
            threadLocal_packaged.set(packaged);
        } catch(Exception e){
            e.printStackTrace();
            RatelResult rtn=new RatelResult();
            String cause = e.getCause() == null?e.getMessage():e.getCause().getMessage();
            // This error is returned as an ordinary result holding only errorMsg, with typeResults
            // unset, so the client can tell a bad type expression apart from an engine failure.
            if(cause.contains("Not able to resolve annotation/type expression: ")){
                rtn.setErrorMsg(cause);
                return rtn;
            }
            // Other failures are recorded on the SDK so that a later getErr_msg on this thread
            // returns the same message, and are then rethrown as TException.
            if (sdk != null) {
                sdk.setErr_msg(cause);
            }
            threadLocal_sdk.set(sdk);
            threadLocal_packaged.set(packaged);
            throw new TException(cause,e.getCause());
        }
        RatelResult parse = parse(res);
        System.out.println("extracted finished. return result now");
        return parse;
    }

    @Override
    public Map<String, RatelResult> extractFromTextList(Map<String, String> valueString) throws TException {
        Map<String, RatelResult> rtn = new HashMap<String, RatelResult>();

        RatelSDK sdk = threadLocal_sdk.get();
        boolean packaged = threadLocal_packaged.get();
        for(Map.Entry<String,String> val: valueString.entrySet()){
            RatelResult value=new RatelResult();
            com.syrovio.ratel.SDKUtils.RatelResult res = null;
            try {
                res = sdk.processEngineInput(val.getValue(), packaged);
            } catch (Exception e) {
                e.printStackTrace();
                String cause = e.getCause() == null?e.getMessage():e.getCause().getMessage();
                if(cause.contains("Not able to resolve annotation/type expression: ")){
                    value.setErrorMsg(cause);
                    rtn.put(val.getKey(),value);
                    continue;
                }
                throw new TException(cause,e.getCause());
            }
            RatelResult realResult = parse(res);
            rtn.put(val.getKey(),realResult);
        }
        // The SDK and flag are stored back unchanged, and the returned map uses the same keys as
        // the input map.
        threadLocal_sdk.set(sdk);
        threadLocal_packaged.set(packaged);
        System.out.println("extracted finished. return result now");
        return rtn;
    }

    /**
     *
     * extractStrFromText  Process input with Ratel----The sdk has been Initialed
     * result: Parsed Result
     * type: Type output, eg: "Person"
     * context: Context output,eg: "Driver: 王五"
     * offset_begin,offset_end: offsets of Context output, eg: offsets of "Driver: 王五"
     * rules: Rules which fire OverallReport
     */
    @Override
    public synchronized String extractStrFromText(String valueString) throws TException {

        System.out.println(valueString);
        com.syrovio.ratel.SDKUtils.RatelResult res = null;

        RatelSDK sdk = null;
        boolean packaged=false;
        try {
            sdk = threadLocal_sdk.get();
            packaged = threadLocal_packaged.get();
            res = sdk.processEngineInput(valueString,packaged);
            threadLocal_sdk.set(sdk);
            threadLocal_packaged.set(packaged);
        } catch(Exception e){
            e.printStackTrace();
            RatelResult rtn=new RatelResult();
            String cause = e.getCause() == null?e.getMessage():e.getCause().getMessage();
            if(cause.contains("Not able to resolve annotation/type expression: ")){
                rtn.setErrorMsg(cause);
                // Same error result as extractFromText, returned as JSON instead.
                // disableHtmlEscaping keeps characters such as <, > and = literal instead of
                // Gson's default unicode escapes.
                return new GsonBuilder().disableHtmlEscaping().create().toJson(rtn);
            }
            if (sdk != null) {
                sdk.setErr_msg(cause);
            }
            threadLocal_sdk.set(sdk);
            threadLocal_packaged.set(packaged);
            throw new TException(cause,e.getCause());
        }
        RatelResult parse = parse(res);
        String str = new GsonBuilder().disableHtmlEscaping().create().toJson(parse);
        System.out.println("extracted finished. return result now");
        return str;
    }

    @Override
    public Map<String, String> extractStrListFromTextList(Map<String, String> valueString) throws TException {
        Map<String,String> rtn =new HashMap<String,String>();

        RatelSDK sdk=threadLocal_sdk.get();
        boolean packaged=threadLocal_packaged.get();

        for(Map.Entry<String,String> val: valueString.entrySet()){
            com.syrovio.ratel.SDKUtils.RatelResult res = null;
            try {
                res = sdk.processEngineInput(val.getValue(), packaged);
            } catch (Exception e) {
                e.printStackTrace();
                RatelResult rest = new RatelResult();
                String cause = e.getCause() == null ? e.getMessage() : e.getCause().getMessage();
                if (cause.contains("Not able to resolve annotation/type expression: ")) {
                    rest.setErrorMsg(cause);
                    rtn.put(val.getKey(), new GsonBuilder().disableHtmlEscaping().create().toJson(rest));
                    continue;
                }
                throw new TException(cause, e.getCause());
            }
            RatelResult parse = parse(res);
            String str = new GsonBuilder().disableHtmlEscaping().create().toJson(parse);
            rtn.put(val.getKey(),str);
        }

        threadLocal_sdk.set(sdk);
        threadLocal_packaged.set(packaged);
        System.out.println("extracted finished. return result now");
        return rtn;
    }

    @Override
    public String uploadFile(String filePath) throws TException {
        // Reads text from the file through FileFormat without touching any thread's SDK, so it
        // works before any init.
        String rtn = null;
        try {
           FileFormat fileFormat = new FileFormat();
           rtn = fileFormat.getTextFromFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            throw new TException(e.getMessage(), e);
        }
        return rtn;
    }

    @Override
    public List<Double> eval(List<String> list) throws TException {
        // Needs an SDK stored on this thread, and passes the list straight to that SDK's
        // evalAfterProcess.
        return threadLocal_sdk.get().evalAfterProcess(list);
    }

    /**
     *
     * getRules  Look up rules of the initialised sdk by type name
     * when begin and end are equal, rules are requested by name only
     **/
    @Override
    public List<String> getRules(String name, int begin, int end) throws TException {
        RatelSDK sdk = threadLocal_sdk.get();
        List<String> res=null;
        if(sdk!=null){
            // Equal bounds select the name-only lookup: getRules("Person", 0, 0) calls
            // getRules(name), while getRules("Person", 3, 9) passes the range on. With no SDK on
            // this thread the result is null.
            if(begin==end){
                res=sdk.getRules(name);
            }else{
                res=sdk.getRules(name,begin,end);
            }
        }
        threadLocal_sdk.set(sdk);
        return res;
    }

    public synchronized boolean initializeAnalysisEngine(String scriptPath) throws TException {
        // The initialize* methods refuse to replace an existing SDK and return false, and that
        // includes an SDK left by setResources or syntaxCheck. They never change the packaged
        // flag.
        if(threadLocal_sdk.get()!=null){
            return false;
        }
        RatelSDK sdk=new RatelSDK();

        System.out.println("RatelSDK has initialized.ready to init engine");

        System.out.println(scriptPath);
        try {
            sdk.initializeAnalysisEngine(scriptPath);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        System.out.println("engine has initialized.ready to process");
        threadLocal_sdk.set(sdk);
        return true;
    }
    public synchronized boolean initializeAnalysisEngineInput(String input) throws TException {
        if(threadLocal_sdk.get()!=null){
            System.out.println("do not allow initialize ratelSDK twice");
            return false;
        }
        RatelSDK sdk=new RatelSDK();
        System.out.println("RatelSDK has initialized.ready to init engine");

        System.out.println(input);
        try {
            sdk.initializeAnalysisEngineInput(input);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        System.out.println("engine has initialized.ready to process");
        threadLocal_sdk.set(sdk);
        return true;
    }
    public synchronized boolean initializeAnalysisEngineInputPackage(String packagedScriptInput) throws TException {
        if(threadLocal_sdk.get()!=null){
            return false;
        }
        RatelSDK sdk=new RatelSDK();

        System.out.println("RatelSDK has initialized.ready to init engine");

        System.out.println(packagedScriptInput);
        try {
            sdk.initializeAnalysisEnginePackaged(packagedScriptInput);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        System.out.println("engine has initialized.ready to process");
        threadLocal_sdk.set(sdk);
        return true;
    }

    /**
     * process, processInput, processPackagedScript and processPackagedScriptInput run on the SDK
     * stored by the initialize* methods and, unlike the extract methods, do not read the packaged
     * flag.
     */
    public synchronized RatelResult process(String valueString) throws TException {

        System.out.println(valueString);
        com.syrovio.ratel.SDKUtils.RatelResult res = null;
        try {
            res = threadLocal_sdk.get().process(valueString);
        } catch(Exception e){
            throw new TException(e.getCause()==null? e.getMessage(): e.getCause().getMessage(),e.getCause());
        }

        return parse(res);
    }

    public synchronized RatelResult processInput(String jsonText) throws TException {
        RatelSDK sdk = threadLocal_sdk.get();
        // Logs the SDK's hash code and string form next to the input, so a log entry can be
        // matched to an SDK instance. Objects.hashCode gives 0 when no SDK is stored.
        System.out.println("sdk_hashcode:"+java.util.Objects.hashCode(sdk)+"\nsdkString:"+sdk+"\n"+"input:\n"+jsonText);
        com.syrovio.ratel.SDKUtils.RatelResult res = null;
        try {
            res = sdk.processInput(jsonText);
        } catch(Exception e){
            e.printStackTrace();
            throw new TException(e.getCause()==null? e.getMessage(): e.getCause().getMessage(),e.getCause());
        }
        return parse(res);
    }

    public synchronized RatelResult processPackagedScript(String script) throws TException {
        System.out.println(script);
        com.syrovio.ratel.SDKUtils.RatelResult res = null;
        try {
            res = threadLocal_sdk.get().processPackagedScript(script);
        } catch(Exception e){
            throw new TException(e.getCause()==null? e.getMessage(): e.getCause().getMessage(),e.getCause());
        }
        return parse(res);
    }

    public synchronized RatelResult processPackagedScriptInput(String input) throws TException {
        System.out.println(input);
        com.syrovio.ratel.SDKUtils.RatelResult res = null;
        try {
            res = threadLocal_sdk.get().processPackagedScriptInput(input);
        } catch(Exception e){
            throw new TException(e.getCause()==null? e.getMessage(): e.getCause().getMessage(),e.getCause());
        }
        return parse(res);
    }

    public synchronized RatelResult initializeAndProcess(String scriptPath, String valueString) throws TException {
        // The initializeAndProcess methods return null rather than false when this thread already
        // has an SDK. Otherwise they build and run a new SDK in one call and store it only after
        // processing succeeds, so a failure leaves the thread without an SDK and a later call can
        // try again.
        if(threadLocal_sdk.get()!=null){
            return null;
        }
        RatelSDK sdk=new RatelSDK();
        System.out.println("RatelSDK has initialized.ready to init engine and process");

        System.out.println("scriptPath:\n"+scriptPath);
        System.out.println("inputPath:\n"+valueString);

        com.syrovio.ratel.SDKUtils.RatelResult res = null;
        try {
            res = sdk.process(scriptPath,valueString);
        } catch(Exception e){
            throw new TException(e.getCause()==null? e.getMessage(): e.getCause().getMessage(),e.getCause());
        }
        threadLocal_sdk.set(sdk);
        return parse(res);
    }

    public synchronized RatelResult initializeAndProcessInput(String script, String jsonText) throws TException {
        if(threadLocal_sdk.get()!=null){
            return null;
        }
        RatelSDK sdk=new RatelSDK();
        System.out.println("RatelSDK has initialized.ready to init engine and process");

        System.out.println("script:\n"+script);
        System.out.println("input:\n"+jsonText);

        com.syrovio.ratel.SDKUtils.RatelResult res = null;
        try {
            res = sdk.processInput(script,jsonText);
        } catch(Exception e){
            throw new TException(e.getCause()==null? e.getMessage(): e.getCause().getMessage(),e.getCause());
        }
        threadLocal_sdk.set(sdk);
        return parse(res);
    }

    public synchronized RatelResult initializeAndProcessPackagedScript(String scriptPath, String valueString) throws TException {
        if(threadLocal_sdk.get()!=null){
            return null;
        }
        RatelSDK sdk=new RatelSDK();
        System.out.println("RatelSDK has initialized.ready to init engine and process");

        System.out.println("scriptPath:\n"+scriptPath);
        System.out.println("inputPath:\n"+valueString);

        com.syrovio.ratel.SDKUtils.RatelResult res = null;
        try {
            res = sdk.processPackagedScript(scriptPath, valueString);
        } catch(Exception e){
            throw new TException(e.getCause()==null? e.getMessage(): e.getCause().getMessage(),e.getCause());
        }
        threadLocal_sdk.set(sdk);
        return parse(res);
    }

    public synchronized RatelResult initializeAndProcessPackagedScriptInput(String scriptPackaged, String input) throws TException {
        if(threadLocal_sdk.get()!=null){
            return null;
        }
        RatelSDK sdk=new RatelSDK();
        System.out.println("RatelSDK has initialized.ready to init engine and process");

        System.out.println("scriptPath:\n"+scriptPackaged);
        System.out.println("input:\n"+input);

        com.syrovio.ratel.SDKUtils.RatelResult res = null;
        try {
            res = sdk.processPackagedScriptInput(scriptPackaged,input);
        } catch(Exception e){
            throw new TException(e.getCause()==null? e.getMessage(): e.getCause().getMessage(),e.getCause());
        }
        threadLocal_sdk.set(sdk);
        return parse(res);
    }

    /**
     * Only typeResults are carried into the Thrift result, and a null SDK result gives a null
     * Thrift result.
     */
    private RatelResult parse(com.syrovio.ratel.SDKUtils.RatelResult res) {
        if(res == null){
            return null;
        }
        RatelResult result=new RatelResult();
        result.setTypeResults(parseTypeResult(res.getTypeResults()));
        return result;
    }

    /**
     * parseTypeResult and parseAnnotation call each other because each annotation's features are
     * again a type-to-annotations map. Features can therefore nest to any depth, and every level
     * is converted the same way.
     */
    private HashMap<String, List<Annotation>> parseTypeResult(HashMap<String, List<com.syrovio.ratel.SDKUtils.Annotation>> typeRes) {
        if(typeRes == null){
            return null;
        }
        HashMap<String, List<Annotation>> result=new HashMap<String,List<Annotation>>();
        for(Map.Entry<String,List<com.syrovio.ratel.SDKUtils.Annotation>> f: typeRes.entrySet()){
            String type=f.getKey();
            List<Annotation> value=parseAnnotationList(f.getValue());
            result.put(type,value);
        }
        return result;
    }

    private List<Annotation> parseAnnotationList(List<com.syrovio.ratel.SDKUtils.Annotation> annotations) {
        List<Annotation> result=new ArrayList<Annotation>();
        // A null annotation becomes a null entry, so positions in the list match the SDK list.
        for(com.syrovio.ratel.SDKUtils.Annotation a: annotations){
            Annotation temp=parseAnnotation(a);
            result.add(temp);
        }
        return result;
    }

    private Annotation parseAnnotation(com.syrovio.ratel.SDKUtils.Annotation a) {
        if(a == null){
            return null;
        }
        Annotation result=new Annotation();
        result.setTypeName(a.typeName());
        result.setContext(a.context());
        result.setOffset(new Offset(a.offset().begin(),a.offset().end()));
        result.setFeatures(parseTypeResult(a.getFeatures()));
        result.setRules(a.getRules());
        return result;
    }

}
