/*
 * Groups Annotations by type name in one map and turns them into lists of text lines, or writes
 * those lines to files. Each get method builds a fresh list of strings from the map. Each create
 * method first checks that the type exists, then calls the matching getter, prepares the output
 * path and writes the lines. The getters return null when a type key is absent, while the file
 * writers return false in that case.
 */
package com.syrovio.ratel.result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 接口API返回结果的类
 * 结果是分类别的
 * 每个类别可以有多个子features
 * 每个feature有与完整原文的原始offset和String值
 * <p>
 * 封装对各类结果的访问
 */
public class RatelResult {
    /**
     * Maps a type name to its annotations; the map is held by reference, so the caller's map and
     * this object see each other's changes.
     */
    private HashMap<String, List<Annotation>> typeResults;

    /**
     * A null map is replaced by an empty one so that later containsKey calls do not fail.
     */
    public RatelResult(HashMap<String, List<Annotation>> typeResults) {
        if (typeResults == null) {
            this.typeResults = new HashMap<>();
        } else {
            this.typeResults = typeResults;
        }
    }

    public RatelResult() {
        this.typeResults = new HashMap<>();
    }

    public HashMap<String, List<Annotation>> getTypeResults() {
        return typeResults;
    }

    /**
     * Replaces any list already stored under the same type.
     */
    public void addTypeResult(String type, List<Annotation> annotations) {
        typeResults.put(type, annotations);
    }

    public List<Annotation> getType(String type) {
        if (typeResults.containsKey(type))
            return typeResults.get(type);
        return null;
    }

    public List<String> getSimpleTypeContext(String type) {
        return this.getSimpleTypeContext(type, false);
    }

    /**
     * With withOffset, each line is the annotation text, a tab, then begin and end separated by a
     * space, e.g. "Beijing\t0 7"; lines keep list order and duplicates are kept.
     */
    public List<String> getSimpleTypeContext(String type, boolean withOffset) {
        if (!typeResults.containsKey(type))
            return null;

        List<String> results = new ArrayList<>();
        for (Annotation annotation : typeResults.get(type)) {
            if (withOffset) {
                results.add(annotation.context() + "\t" + annotation.offsetString());
            } else {
                results.add(annotation.context());
            }
        }
        return results;
    }

    public List<String> getComplexTypeContext(String type) {
        return this.getComplexTypeContext(type, false);
    }

    /**
     * Emits each annotation line followed by one line per direct feature, as name, colon, tab and
     * text (plus a tab and the offsets when withOffset), e.g. "city:\tBeijing"; children nested
     * inside a Feature are not visited.
     */
    public List<String> getComplexTypeContext(String type, boolean withOffset) {
        if (!typeResults.containsKey(type))
            return null;

        List<String> results = new ArrayList<>();
        // Line order follows the stored list; nothing is sorted by offset.
        for (Annotation annotation : typeResults.get(type)) {
            if (withOffset) {
                results.add(annotation.context() + "\t" + annotation.offsetString());
            } else {
                results.add(annotation.context());
            }

            List<Feature> featureList = annotation.featureList();
            for (Feature feature : featureList) {
                if (withOffset) {
                    results.add(feature.name() + ":\t" + feature.context() + "\t" + feature.offsetString());
                } else {
                    results.add(feature.name() + ":\t" + feature.context());
                }
            }
        }

        return results;
    }

    public List<String> getFeatureContext(String type, String featureName) {
        return this.getFeatureContext(type, featureName, false);
    }

    /**
     * Annotations without the named feature are skipped, so the result can be empty even when the
     * type exists; only the first matching feature of each annotation is used.
     */
    public List<String> getFeatureContext(String type, String featureName, boolean withOffset) {
        if (!typeResults.containsKey(type))
            return null;

        List<String> results = new ArrayList<>();
        for (Annotation annotation : typeResults.get(type)) {
            Feature fea = annotation.feature(featureName);
            if (fea != null) {
                if (withOffset) {
                    results.add(fea.context() + "\t" + fea.offsetString());
                } else {
                    results.add(fea.context());
                }
            }
        }

        return results;
    }

    public List<String> getTypeOfType(String innerType, String outerType) {
        return this.getTypeOfType(innerType, outerType, false);
    }

    /**
     * For each outer annotation, lists the inner annotations whose span lies within it, inclusive
     * at both ends; e.g. inner 2-5 is inside outer 0-5 but inner 4-6 is not. An outer with no
     * contained inner adds no lines.
     */
    private List<String> getTypeOfType(String innerType, String outerType, boolean withOffset) {
        if (!typeResults.containsKey(innerType) || !typeResults.containsKey(outerType))
            return null;

        List<String> results = new ArrayList<>();
        for (Annotation outer : typeResults.get(outerType)) {
            List<Annotation> inners = typeResults.get(innerType);

            boolean isFirst = true;
            for (Annotation inner : inners) {
                if (inner.offsetBegin() < outer.offsetBegin() || inner.offsetEnd() > outer.offsetEnd()) {
                    continue;
                }
                // The outer line and the marker line are written only once per outer, just before
                // its first contained inner, so a group reads outer, marker, inner, inner.
                if (isFirst) {
                    if (withOffset) {
                        results.add(outer.context() + "\t" + outer.offsetString());
                    } else {
                        results.add(outer.context());
                    }
                    results.add("contains：");
                    isFirst = false;
                }

                if (withOffset) {
                    results.add(inner.context() + "\t" + inner.offsetString());
                } else {
                    results.add(inner.context());
                }
            }
        }

        return results;
    }

    /**
     * 根据某一个类型，生成一个简单的字符串列表的接口
     * 可以将字符串列表直接输出，也可以生成一个文件
     */
    public boolean createDictionaryFromType(String outputfile, String type) throws IOException {
        //检查是否存在该类型
        if (!typeResults.containsKey(type)) {
            return false;
        }

        // The type was checked just above, so this list is non-null.
        List<String> contents = getSimpleTypeContext(type, false);

        //创建文件File
        File outputFile = new File(outputfile);
        // Parent directories are created only when the path has a separator after its first
        // character; a bare file name is left for FileOutputStream to create in the working
        // directory.
        if (!outputFile.exists()) {
            int lastIndex = outputfile.lastIndexOf(File.separator);
            if (lastIndex > 0) {
                String dirPath = outputfile.substring(0, lastIndex);
                File dirFile = new File(dirPath);
                dirFile.mkdirs();

                outputFile.createNewFile();
            }
        }

        //去重后一行写一个词
        Iterator<String> it = contents.iterator();
        // Keeps the first occurrence of each word, in the order the words first appear.
        List<String> unique = new ArrayList<>();
        while (it.hasNext()) {
            String s = it.next();
            if (!unique.contains(s))
                unique.add(s);
        }
        it = unique.iterator();
        // Opening the stream truncates any existing file, so earlier content is replaced.
        FileOutputStream fos = new FileOutputStream(outputFile);
        while (it.hasNext()) {
            // The separator is written before each word and once more at the end, so the file
            // begins with an empty line; an empty word list gives a file holding one separator.
            fos.write(System.getProperty("line.separator").getBytes());
            String name = it.next();
            // getBytes() uses the platform default charset, so how non-ASCII words are encoded
            // depends on the JVM's setting.
            fos.write(name.getBytes());
        }
        fos.write(System.getProperty("line.separator").getBytes());

        fos.close();

        return true;
    }

    /**
     * 根据某一个类型，生成一个文件
     * type，outputfile表示输入的类型和输出文件地址
     * hasOffset，是否带上offset信息，如果有很多下层词汇，不用offset将无法区分
     */
    public boolean createFileFromSimpleType(String outputfile, String type, boolean hasOffset) throws IOException {
        //检查是否存在该类型
        if (!typeResults.containsKey(type)) {
            return false;
        }

        // Unlike createDictionaryFromType, duplicates are kept and each line is followed by the
        // separator, with no leading empty line.
        List<String> contents = getSimpleTypeContext(type, hasOffset);

        //创建文件File
        File outputFile = new File(outputfile);
        if (!outputFile.exists()) {
            int lastIndex = outputfile.lastIndexOf(File.separator);
            if (lastIndex > 0) {
                String dirPath = outputfile.substring(0, lastIndex);
                File dirFile = new File(dirPath);
                dirFile.mkdirs();

                outputFile.createNewFile();
            }
        }

        //下层一个接一个写，中间用换行符
        Iterator<String> it = contents.iterator();
        FileOutputStream fos = new FileOutputStream(outputFile);

        while (it.hasNext()) {
            String data = it.next();
            fos.write(data.getBytes());
            fos.write(System.getProperty("line.separator").getBytes());
        }
        fos.close();

        return true;
    }

    /**
     * 根据某一个类型，生成一个文件
     * type，outputfile表示输入的类型和输出文件地址
     * hasOffset，是否带上offset信息，如果有很多下层词汇，不用offset将无法区分
     */
    public boolean createFileFromComplexType(String outputfile, String type, boolean hasOffset) throws IOException {
        //检查是否存在该类型
        if (!typeResults.containsKey(type)) {
            return false;
        }

        // Lines come from getComplexTypeContext, so each annotation line is followed in the file
        // by its feature lines.
        List<String> contents = getComplexTypeContext(type, hasOffset);

        //创建文件File
        File outputFile = new File(outputfile);
        if (!outputFile.exists()) {
            int lastIndex = outputfile.lastIndexOf(File.separator);
            if (lastIndex > 0) {
                String dirPath = outputfile.substring(0, lastIndex);
                File dirFile = new File(dirPath);
                dirFile.mkdirs();

                outputFile.createNewFile();
            }
        }

        //下层一个接一个写，中间用换行符
        Iterator<String> it = contents.iterator();
        FileOutputStream fos = new FileOutputStream(outputFile);

        while (it.hasNext()) {
            String data = it.next();
            fos.write(data.getBytes());
            fos.write(System.getProperty("line.separator").getBytes());
        }
        fos.close();

        return true;
    }

    /**
     * 根据某一个类型，某个属性，生成一个文件
     * param type，feature，outputfile表示输入的类型，feature名称和输出文件地址
     * param hasOffset，是否带上offset信息，如果有很多下层词汇，不用offset将无法区分
     * return 是/否成功
     */
    public boolean createFileFromFeature(String outputfile, String type, String feature, boolean hasOffset) throws IOException {
        //检查是否存在该类型
        if (!typeResults.containsKey(type)) {
            return false;
        }

        // Non-null here because the type was checked above.
        List<String> contents = getFeatureContext(type, feature, hasOffset);
        //没有任何标注带有该feature
        if (contents.isEmpty()) {
            // Returning false here leaves no file created or truncated, since the file steps come
            // after.
            return false;
        }

        //创建文件File
        File outputFile = new File(outputfile);
        if (!outputFile.exists()) {
            int lastIndex = outputfile.lastIndexOf(File.separator);
            if (lastIndex > 0) {
                String dirPath = outputfile.substring(0, lastIndex);
                File dirFile = new File(dirPath);
                dirFile.mkdirs();

                outputFile.createNewFile();
            }
        }

        //下层一个接一个写，中间用换行符
        Iterator<String> it = contents.iterator();
        FileOutputStream fos = new FileOutputStream(outputFile);

        while (it.hasNext()) {
            String data = it.next();
            fos.write(data.getBytes());
            fos.write(System.getProperty("line.separator").getBytes());
        }
        fos.close();

        return true;
    }

    /**
     * Writes the grouped output of getTypeOfType; since the public getter always passes false,
     * this is the only way to get the nesting listing with offsets.
     */
    public boolean createFileFromTypeOfType(String outputfile, String innerType, String outerType, boolean hasOffset) throws IOException {
        //检查是否存在该类型
        if (!(typeResults.containsKey(innerType) && typeResults.containsKey(outerType))) {
            return false;
        }

        List<String> contents = getTypeOfType(innerType, outerType, hasOffset);
        // An empty list means no inner annotation lies within any outer one; false is returned
        // before the file is touched.
        if (contents.size() == 0) {
            return false;
        }

        //创建文件File
        File outputFile = new File(outputfile);
        if (!outputFile.exists()) {
            int lastIndex = outputfile.lastIndexOf(File.separator);
            if (lastIndex > 0) {
                String dirPath = outputfile.substring(0, lastIndex);
                File dirFile = new File(dirPath);
                dirFile.mkdirs();

                outputFile.createNewFile();
            }
        }

        //下层一个接一个写，中间用换行符
        Iterator<String> it = contents.iterator();
        FileOutputStream fos = new FileOutputStream(outputFile);

        while (it.hasNext()) {
            String data = it.next();
            fos.write(data.getBytes());
            fos.write(System.getProperty("line.separator").getBytes());
        }

        fos.flush();
        fos.close();
        return true;
    }
}
