/*
 * Turns a RatelResult into paired output for each requested type. One output is plain text data
 * lines at the caller's filepath. The other is a JSON descriptor written beside it, built by
 * splicing names and types into text templates read from fixed resource paths relative to the
 * working directory. Each public method first checks that getType returns non-null and returns
 * false without writing anything otherwise; if the check passes, it writes the JSON before the
 * data file. Templates are read through getTextFromtxt, which joins lines without separators, so
 * the fixed character offsets used to cut them count characters of that joined text.
 */
package com.syrovio.ratel.tojson;

import com.syrovio.ratel.result.Annotation;
import com.syrovio.ratel.result.Feature;
import com.syrovio.ratel.result.RatelResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RatelResultsToCetus {

    final Logger logger = LoggerFactory.getLogger(RatelResultsToCetus.class);

    /********************** 2、获取 $RelationName （定关系）的组成， e.g. $Poi + $Contains = $AreaPoi ****************************/

    //获取inner-Feature的context（字面值）
    private List<String> featureContext(RatelResult results, String outterType, String inner1, String inner2){
        List<Annotation> annotationSet;
        Feature inner1fea;
        Feature inner2fea;
        List<String> contextSet = new ArrayList<>();

        // Emits one "relation,ctx1,ctx2" line per annotation of outterType that carries both inner
        // features. Annotations missing either feature are skipped, so the result can be shorter
        // than the annotation list or empty. The caller has already checked that getType is
        // non-null.
        annotationSet = results.getType(outterType);
        for (Annotation anno:annotationSet){//O(n)
            inner1fea = anno.feature(inner1);
            inner2fea = anno.feature(inner2);
            if (inner1fea!=null && inner2fea!=null){
                logger.debug("relation,"+inner1fea.context()+","+inner2fea.context());
                contextSet.add("relation,"+inner1fea.context()+","+inner2fea.context());
            }
        }
        return contextSet;
    }
    // 关系内容写入 relation_V1.0.json 中
    private void createRelationCetusJson(String filepath, String feature1Name, String feature1Type, String feature2Name, String feature2Type) throws IOException {

        // The joined template must be at least 1860 characters long, or substring throws
        // StringIndexOutOfBoundsException. The two names and two types fill the four gaps at fixed
        // offsets in the order name1, type1, name2, type2.
        String demoText = getTextFromtxt("src/test/resources/com/syrovio/ratel/tojson/model/relation.txt");
        String beforetext = demoText.substring(0, 1009);
        String middletext = demoText.substring(1009, 1031);
        String middletext2 = demoText.substring(1031, 1838);
        String middletext3 = demoText.substring(1838, 1860);
        String endtext = demoText.substring(1860);
        String jsonText = beforetext +feature1Name+ middletext + feature1Type + middletext2 + feature2Name + middletext3 + feature2Type +endtext;

        // The JSON goes in the same directory as filepath. For example, filepath "out/a.txt" with
        // names "Poi" and "Area" gives "out/Poi_Arearelation_V1.0.json". filepath must contain
        // '/', otherwise lastIndexOf returns -1 and substring(0, -1) throws.
        String jsonPath = filepath.substring(0,filepath.lastIndexOf("/")) + "/" + feature1Name + "_"+feature2Name + "relation" + "_V1.0" + ".json";
        File jsonFile = new File(jsonPath);
        // Missing parent directories are created first, since createNewFile fails without them.
        if (!jsonFile.exists()) {
            String path = jsonPath.substring(0, jsonPath.lastIndexOf("/"));
            File dir = new File(path);
            dir.mkdirs();
            jsonFile.createNewFile();
        }

        // FileOutputStream truncates an existing file, and getBytes encodes with the platform
        // default charset; the same holds for every write in this class.
        FileOutputStream fos = new FileOutputStream(jsonFile);
        fos.write(jsonText.getBytes());
        fos.close();
    }

    public boolean getRelationFromFeatureContext(RatelResult results, String filepath, String outterType, String feature1, String feature1Type, String feature2, String feature2Type) throws IOException {
        boolean flag;
        // Only null counts as absent. A type that is present but has no annotations passes this
        // check and still produces a JSON file and an empty data file.
        flag = results.getType(outterType)!=null;//类型是否存在

        if (flag){
            // The JSON descriptor is written before the data lines, so it stays on disk if writing
            // the data file fails afterwards.
            createRelationCetusJson(filepath, feature1, feature1Type, feature2, feature2Type);
            List<String> contexts = featureContext(results, outterType, feature1, feature2);
            File file = new File(filepath);
            if (!file.exists()) {
                String path = filepath.substring(0, filepath.lastIndexOf("/"));
                File dir = new File(path);
                dir.mkdirs();
                file.createNewFile();
            }
            Iterator<String> contextIIter= contexts.iterator();
            FileOutputStream fos = new FileOutputStream(file);
            while (contextIIter.hasNext()){
                // Each context is followed by a newline, so a non-empty file ends with one, and
                // the file is empty when no annotation had both features.
                fos.write((contextIIter.next() + "\n").getBytes());
            }
            fos.close();
        }
        return flag;
    }

    /************************* 3、获取 $AreaName(定义)，$PoiName（定义）的字面值，e.g. $AreaPoi(+$Area+$Poi)  Via SpanTest ***************************/

    //获取类型内，inner-Feature的字面值
    private List<String> featureListContext(RatelResult results, String outterType){
        List<Feature> featureSet;//require feature's order
        List<String> contexts = new ArrayList<String>();

        List<Annotation> claasList = results.getType(outterType);
        // Builds one line per annotation: the type, the annotation's own text, then each feature's
        // text in featureList order, all comma separated. For example, type "T", text "ab" and
        // features "a" and "b" give "T,ab,a,b". Commas inside the texts are not escaped.
        for (Annotation annotation:claasList){//O(n)
            String content = annotation.context();
            featureSet = annotation.featureList();

            for (Feature featureOfClass:featureSet){//O(n)
                content = content +","+featureOfClass.context();
            }

            contexts.add(outterType + "," + content);
        }

        return contexts;
    }

    // 为实体写入 _V1.0.json 整个内容
    private void createEntityCetusJson(String filepath, RatelResult results, String feature1Name, String feature1Type) throws IOException {
        // This is the same dictionary template that createDictionaryCetusJson uses. Here it is cut
        // at 60 and 78 for the name and type, and the per-feature blocks are inserted at 1790,
        // ahead of the second name/type gap at 1837 and 1859. Both methods must agree on these
        // offsets.
        String demoText_part0 = getTextFromtxt("src/test/resources/com/syrovio/ratel/tojson/model/dictionary.txt");
        String beforetext = demoText_part0.substring(0, 60);
        String middletext = demoText_part0.substring(60, 78);
        String endtext = demoText_part0.substring(78, 1790);

        String jsonText1 = beforetext + feature1Name + middletext + feature1Type + endtext;

        String demoText_part1 = getTextFromtxt("src/test/resources/com/syrovio/ratel/tojson/model/part1.txt");
        String demoText_part2 = getTextFromtxt("src/test/resources/com/syrovio/ratel/tojson/model/part2.txt");
        String demoText_part3 = getTextFromtxt("src/test/resources/com/syrovio/ratel/tojson/model/part3.txt");
        String demoText_part4 = getTextFromtxt("src/test/resources/com/syrovio/ratel/tojson/model/part4.txt");

        // 从第一个annotation获取feature list; a type without annotations has no features
        List<Annotation> annotations = results.getType(feature1Name);
        // Only the first annotation's featureList decides which feature blocks are written;
        // features found only on later annotations get no block.
        List<Feature> featureSet = annotations.isEmpty() ? new ArrayList<Feature>() : annotations.get(0).featureList();
        String jsonText2;

        // 写入过程，part 和feature依次输出
        int i = 0;
        jsonText2 = jsonText1;
        int length = featureSet.size();
        while (i < length) {
            // Each feature appends part1, its name, part2, the name with the suffix 中文名, part3, a
            // numeric index and part4, in that order.
            jsonText2 += demoText_part1;
            String tmp = featureSet.get(i).name();
            jsonText2 += tmp;
            jsonText2 += demoText_part2;
            jsonText2 += tmp + "_"+"中文名";
            jsonText2 += demoText_part3;
            // The compound assignment computes i + 2 as an int before appending, so the first
            // feature gets "2" and the second "3", not the text "02".
            jsonText2 += i + 2;
            jsonText2 += demoText_part4;
            i++;
        }
        jsonText2 += demoText_part0.substring(1790, 1837);
        jsonText2 += feature1Name;
        jsonText2 += demoText_part0.substring(1837, 1859);
        jsonText2 += feature1Type;
        jsonText2 += demoText_part0.substring(1859);

        // This path matches the one in createDictionaryCetusJson, so an entity and a dictionary
        // with the same name write to, and overwrite, the same JSON file.
        String jsonPath = filepath.substring(0, filepath.lastIndexOf("/")) + "/" + feature1Name + "_" + "V1.0" + ".json";
        File jsonFile = new File(jsonPath);
        if (!jsonFile.exists()) {
            String foldername = jsonPath.substring(0, jsonPath.lastIndexOf("/"));
            File folder = new File(foldername);
            folder.mkdirs();
            jsonFile.createNewFile();
        }

        FileOutputStream fos = new FileOutputStream(jsonFile);
        fos.write(jsonText2.getBytes());
        fos.close();
        logger.debug(jsonText2);
    }

    //特征类型(entity type)字面值
    public boolean getEntityFromFeatureContext(RatelResult results, String filepath, String feature1Name, String feature1Type) throws IOException {
        boolean flag;
        flag = results.getType(feature1Name)!=null;//类型是否存在

        if (flag){
            createEntityCetusJson(filepath, results, feature1Name, feature1Type);

            // As with relations, the JSON is written first, then the data file gets one line per
            // annotation from featureListContext.
            List<String> contexts = featureListContext(results, feature1Name);
            File file = new File(filepath);
            if (!file.exists()) {
                String path = filepath.substring(0, filepath.lastIndexOf("/"));
                File dir = new File(path);
                dir.mkdirs();
                file.createNewFile();
            }
            Iterator<String> contextIIter= contexts.iterator();
            FileOutputStream fos = new FileOutputStream(file);
            while (contextIIter.hasNext()){
                fos.write((contextIIter.next() + "\n").getBytes());
            }
            fos.close();
        }
        return flag;
    }

    /******************************* 4、获取 + $areaType （定字符）的字面值 e.g.  + area + poi + ...  ***************************************/
    //获取类型内，整体的字面值
    private List<String> simpleTypeContent(RatelResult results, String feature2Name){
        List<String> contextSet = new ArrayList<String>();

        // Produces one "type,text" line per annotation with duplicates kept;
        // getDictionaryCetusFileFromType removes them afterwards.
        List<Annotation> annotationSet = results.getType(feature2Name);
        for (Annotation annotation:annotationSet){//O(n)
            logger.debug(feature2Name+","+annotation.context());
            contextSet.add(feature2Name+","+annotation.context());
        }
        return contextSet;
    }

    // 写入字典数据文件及其 _V1.0.json
    public boolean getDictionaryCetusFileFromType(RatelResult results, String filepath, String feature2Name, String feature2Type) throws IOException {
        boolean flag;
        flag = results.getType(feature2Name)!=null;//类型是否存在

        if (flag){
            createDictionaryCetusJson(filepath, feature2Name, feature2Type);
            List<String> contexts = simpleTypeContent(results, feature2Name);
            File file = new File(filepath);
            if (!file.exists()) {
                String path = filepath.substring(0, filepath.lastIndexOf("/"));
                File dir = new File(path);
                dir.mkdirs();
                file.createNewFile();
            }
            Iterator<String> contextIIter= contexts.iterator();
            // Duplicates are dropped while keeping first-seen order, using a linear contains check
            // on the list.
            List<String> noRepeat = new ArrayList<>();
            while (contextIIter.hasNext()){
                String str = contextIIter.next();
                if (!noRepeat.contains(str)) {
                    noRepeat.add(str);
                }
            }
            Iterator<String> contextIIter2 = noRepeat.iterator();
            FileOutputStream fos = new FileOutputStream(file);
            while (contextIIter2.hasNext()){
                // Each entry is preceded by a newline and one more follows the last entry. So
                // entries A and B produce "\nA\nB\n", and a type with no annotations produces a
                // single newline.
                fos.write(("\n" + contextIIter2.next()).getBytes());
            }
            fos.write("\n" .getBytes());
            fos.close();
        }
        return flag;
    }

    // 读取txt内容
    private static String getTextFromtxt(String filepath) throws IOException {
        File file = new File(filepath);
        BufferedReader txt_reader = null;
        String txt = "";
        try {
            txt_reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            // readLine strips line terminators and the lines are appended with nothing between
            // them, so template lines "ab" and "cd" become "abcd". Callers' offsets count
            // characters of this joined text.
            while ((tempString = txt_reader.readLine()) != null) {
                txt += tempString;
            }
            txt_reader.close();
        } catch (IOException ioException) {
            // A missing or unreadable template is thrown, not cut as empty text.
            throw ioException;
        } finally {
            // The finally block closes the reader again, both after a normal close and after a
            // read failure. Closing an already closed BufferedReader does nothing, and a failure
            // here is ignored so the result or the rethrown exception passes through.
            if (txt_reader != null) {
                try {
                    txt_reader.close();
                } catch (IOException ioException) {
                }
            }
        }
        return txt;
    }

    //写入 _V1.0.json 的内容
    private void createDictionaryCetusJson(String filepath, String feature2Name, String feature2Type) throws IOException {
        // 读取 dictionary.txt 模板
        String demoText = getTextFromtxt("src/test/resources/com/syrovio/ratel/tojson/model/dictionary.txt");
        String beforetext = demoText.substring(0, 60);
        String middletext = demoText.substring(60, 78);
        // Unlike the entity variant, the text between offsets 78 and 1837 is kept whole, so no
        // feature blocks are inserted. The name and type each appear twice.
        String middletext2 = demoText.substring(78, 1837);
        String middletext3 = demoText.substring(1837, 1859);
        String endtext = demoText.substring(1859);
        String jsonText = beforetext + feature2Name + middletext + feature2Type + middletext2 + feature2Name + middletext3 + feature2Type + endtext;

        String jsonPath = filepath.substring(0, filepath.lastIndexOf("/")) + "/" + feature2Name + "_" + "V1.0" + ".json";
        File jsonFile = new File(jsonPath);
        if (!jsonFile.exists()) {
            String foldername = jsonPath.substring(0, jsonPath.lastIndexOf("/"));
            File folder = new File(foldername);
            folder.mkdirs();
            jsonFile.createNewFile();
        }

        FileOutputStream fos = new FileOutputStream(jsonFile);
        fos.write(jsonText.getBytes());
        fos.close();
    }
}
