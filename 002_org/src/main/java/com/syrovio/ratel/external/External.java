/*
 * Loads the JSON output of an outside process from a file into ExternalData, which holds a text
 * and a list of entities, each with content and start and end offsets. Gson fills the fields by
 * name, so the JSON keys must be text, type_list, content, start and end.
 */
package com.syrovio.ratel.external;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class External {

    /**
     * @param resultFileName filePath + filename
     * @return the data parsed from the last line of the file
     */
    public ExternalData readData(String resultFileName) throws IOException {
        File file = new File(resultFileName);
        if (!file.exists()) {
            throw new IOException("filePath does not exist.");
        }
        String line = null;
        ExternalData data = new ExternalData();
        // Each line is parsed in turn and replaces data. An empty file therefore leaves the fresh
        // ExternalData with a null text and a null list.
        try (BufferedReader input = new BufferedReader(new FileReader(file))) {
            while ((line = input.readLine()) != null) {
                data = new Gson().fromJson(line, ExternalData.class);
            }
        }
        return data;
    }

    public class ExternalData {
        private String text;

        private List<ExternalEntity> type_list;

        public String getText() {
            return text;
        }

        public List<ExternalEntity> getType_list() {
            return type_list;
        }
    }

    public class ExternalEntity {
        private String content;

        private int start;
        private int end;

        public String getContent() {
            return content;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public ExternalEntity setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Returns this so calls can be chained, as setContent also does.
         */
        public ExternalEntity setOffset(int start, int end) {
            this.start = start;
            this.end = end;
            return this;
        }
    }
}
