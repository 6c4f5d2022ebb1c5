/*
 * Serializes annotations of a RatelResult type with Gson. It produces either the whole annotation
 * list as one JSON string, or one JSON string per annotation for a single named feature. These are
 * then written to one file or to numbered files. Lookups return null for absent data, and each
 * file method turns that null into false without touching the disk.
 */
package com.syrovio.ratel.tojson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syrovio.ratel.result.Annotation;
import com.syrovio.ratel.result.RatelResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResultsToJson {
    /*
    直接将类的结果转化为Json
     */
    private String typeToJsonString(RatelResult results, String featureName){
        String jsonStr = null;
        Gson gson = new GsonBuilder().create();
        // A type for which getType returns null gives a null string, which typeToJsonFile reports
        // as false.
        if (results.getType(featureName)!=null){
            jsonStr = gson.toJson(results.getType(featureName));
        }
        return jsonStr;
    }

    /*
    将指定特征转化为Json
     */
    public List<String> featureListToJsonList(RatelResult results, String featureName, String inner1Name){
        List<String> jsonList=null;
        Gson gson = new GsonBuilder().create(); //转换为json的工具类  GsonBuilder是模式建造者
        if (results.getType(featureName)!=null){
            //类型和特征是否存在
            if (results.getType(featureName).isEmpty()
                    || results.getType(featureName).get(0).feature(inner1Name)==null){
                return jsonList;
            }else{
                Iterator<Annotation> iter= results.getType(featureName).iterator();

                jsonList = new ArrayList<String>();
                Annotation annotation;
                while (iter.hasNext()){
                    annotation = iter.next();
                    jsonList.add(gson.toJson(annotation.feature(inner1Name)));
                }
            }
        }
        return jsonList;
    }

    //将类Json结果写入文件
    public boolean typeToJsonFile(RatelResult results, String type, String filepath) throws IOException {
        String jsonStr = typeToJsonString(results, type);
        if (jsonStr==null){
            return false;
        }
        File file = new File(filepath);
        if (!file.exists()) {
            // filepath must contain File.separator, otherwise lastIndexOf returns -1 and substring
            // throws.
            String path = filepath.substring(0, filepath.lastIndexOf(File.separator));
            File dirs = new File(path);
            dirs.mkdirs();
            file.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(jsonStr.getBytes());
        fos.close();
        return true;
    }

    public boolean featureListToJsonFile(RatelResult results, String featureName, String inner1Name, String filepath) throws IOException {
        List<String> jsonList= featureListToJsonList(results, featureName, inner1Name);
        if (jsonList==null){
            return false;
        }
        File file = new File(filepath);
        if (!file.exists()) {
            String path = filepath.substring(0, filepath.lastIndexOf(File.separator));
            File dirs = new File(path);
            dirs.mkdirs();
            file.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(file);
        // List.toString wraps the strings in brackets separated by ", ". Since each element is
        // already JSON text, the file holds a JSON array such as "[{...}, {...}]".
        fos.write((jsonList).toString().getBytes());
        fos.close();
        return true;
    }
    public boolean featureListToJsonFiles(RatelResult results, String featureName, String inner1Name, String filepath) throws IOException {
        List<String> jsonList= featureListToJsonList(results, featureName, inner1Name);
        if (jsonList==null){
            return false;
        }
        int size = jsonList.size();
        Iterator<String> iterator = jsonList.iterator();
        int i=1;
        while (iterator.hasNext()){
            String next = iterator.next();
            String tempPath = filepath.substring(0, filepath.lastIndexOf(File.separator));
            String filename = filepath.substring(filepath.lastIndexOf(File.separator)+1);
            // Each entry gets its own file, named by prefixing a counter starting at 1 to the file
            // name. For example, "out/f.json" gives "out/1f.json", "out/2f.json", and so on.
            File file = new File(tempPath + File.separator + (i++) + filename);
            if(!file.exists()) {
                File dirs = new File(tempPath);
                dirs.mkdirs();
                file.createNewFile();
            }
            FileOutputStream fo = new FileOutputStream(file);
            fo.write(next.getBytes());
            fo.close();
        }
        return true;
    }
}
