/*
 * Saves an ontology as an .xlsx workbook in the layout ExcelFileReader reads back: an attribute
 * sheet named after the ontology, then a Relations sheet, then one sheet per template in sorted
 * order. write stores the properties and user units in the attribute sheet's centre header and
 * footer. It inserts one column per template after the values column and fills one row per
 * attribute in sorted order. Multi-line fields are joined with newlines, and rows are made taller
 * to fit them.
 */
package de.daltalia.aries.ontology.io.excel;

import de.daltalia.aries.ontology.model.IEAttribute;
import de.daltalia.aries.ontology.model.IEOntology;
import de.daltalia.aries.ontology.model.IERelation;
import de.daltalia.aries.ontology.model.IETemplate;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelFileWriter {

    /**
     * Drops null and empty entries, sorts the rest in natural order and joins them with newlines.
     * Null or empty input gives an empty string.
     */
    private static String collection2StringSorted(Collection<String> collection) {
        if (collection == null || collection.size() == 0) {
            return "";
        }

        return collection.stream()
                .filter(s -> s != null && !s.equals(""))
                .sorted()
                .collect(Collectors.joining("\n"));
    }

    /**
     * Does the same as collection2StringSorted but keeps the caller's order, which the
     * count-sorted sentences below depend on.
     */
    private static String collection2String(Collection<String> collection) {
        if (collection == null || collection.size() == 0) {
            return "";
        }

        return collection.stream()
                .filter(s -> s != null && !s.equals(""))
                .collect(Collectors.joining("\n"));
    }

    public static void write(IEOntology ontology, String filename) throws IOException {
        XSSFWorkbook workbook = new XSSFWorkbook();
        XSSFSheet sheet = workbook.createSheet(ontology.getName());
        sheet.getHeader().setCenter(ontology.getProperties());
        sheet.getFooter().setCenter(ontology.getUserUnits());
        // Freezing the first row keeps the header visible while scrolling.
        sheet.createFreezePane(0, 1);
        sheet.setAutobreaks(true);

        String[] headerFields = {
            "Loeschen", "Gruppe", "ParentID", "ID", "Attribut",
            "Attribut Synonyme", "negation", "number(Zieleinheit)",
            "moegliche Einheiten", "Wertebereich", "moegliche Werte", "Anzahl", "Textstellen"
        };
        XSSFCellStyle style = workbook.createCellStyle();
        style.setVerticalAlignment(VerticalAlignment.TOP);

        XSSFCellStyle headerStyle = workbook.createCellStyle();
        headerStyle.setVerticalAlignment(VerticalAlignment.TOP);
        XSSFFont font = workbook.createFont();
        font.setBold(true);
        font.setFontHeightInPoints((short) 10);
        font.setFontName("Liberation Sans");
        headerStyle.setFont(font);

        int rowCount = 0;

        // Write header
        XSSFRow header = sheet.createRow(rowCount++);
        int cellCount = 0;
        for (String s : headerFields) {
            XSSFCell cell = header.createCell(cellCount++);
            cell.setCellValue(s);
            // Template names go right after the values column, in sorted order, matching the marks
            // that writeAttributeToSheet puts in each row.
            if (s.equals("moegliche Werte")) {
                List<IETemplate> templates = ontology.getTemplates().stream()
                        .sorted().collect(Collectors.toList());
                for (IETemplate template : templates) {
                    header.createCell(cellCount++).setCellValue(template.getName());
                }
            }
        }
        header.setRowStyle(headerStyle);
        sheet.autoSizeColumn(0);
        // Write content
        List<IEAttribute> attributes = ontology.getAttributes().stream()
                .sorted().collect(Collectors.toList());
        for (IEAttribute attribute : attributes) {
            writeAttributeToSheet(rowCount++, attribute, sheet, style, ontology);
        }
        // The creation order fixes the sheet indices the reader depends on: attributes at 0,
        // Relations at 1 and templates from 2.
        createRelationsSheet(workbook, ontology.getRelations());
        createTemplateSheets(workbook, ontology.getTemplates());

        // The finally block closes the workbook even when opening or writing the file throws.
        try (FileOutputStream out = new FileOutputStream(filename)) {
            workbook.write(out);
        } finally {
            workbook.close();
        }
    }

    private static void writeAttributeToSheet(int rowCount, IEAttribute attribute, XSSFSheet sheet,
                                              XSSFCellStyle rowStyle, IEOntology ont) {
        XSSFRow row = sheet.createRow(rowCount);
        int cellCount = 0;

        // Boolean fields are written as x or as empty, the marks the reader tests for.
        row.createCell(cellCount++).setCellValue((attribute.isDelete() ? "x" : ""));
        row.createCell(cellCount++).setCellValue(attribute.getGroupName());
        row.createCell(cellCount++).setCellValue(attribute.getParentID());
        row.createCell(cellCount++).setCellValue(attribute.getId());
        row.createCell(cellCount++).setCellValue(attribute.getName());
        row.createCell(cellCount++).setCellValue(collection2StringSorted(attribute.getSynonyms()));
        row.createCell(cellCount++).setCellValue(attribute.isNegationRelevant() ? "x" : "");
        row.createCell(cellCount++).setCellValue(attribute.getNumber());
        row.createCell(cellCount++).setCellValue(collection2StringSorted(attribute.getUnits()));
        row.createCell(cellCount++).setCellValue(attribute.getRange());
        row.createCell(cellCount++).setCellValue(collection2StringSorted(attribute.getValues()));
        for (IETemplate template : ont.getTemplates().stream().sorted().collect(Collectors.toList())) {
            row.createCell(cellCount++).setCellValue(attribute.getTemplates().contains(template) ? "x" : "");
        }
        // The count column is written here but skipped when the workbook is read back.
        row.createCell(cellCount++).setCellValue(attribute.getCount());
        String sentences = collection2String(
                attribute.getSentences().stream()
                        .sorted((o1, o2) -> {
                            // Sentences are ordered by the first ((n)) count they contain, highest
                            // first, with text order breaking ties; a sentence without a count
                            // ranks as 0. For example, "a ((3))", "b ((10))" and "c" come out as
                            // b, a, c.
                            Pattern pattern = Pattern.compile("\\(\\((\\d+)\\)\\)");
                            Matcher matcher = pattern.matcher(o1);
                            Integer c1 = 0;
                            if (matcher.find()) {
                                String count = matcher.group(1);
                                c1 = Integer.parseInt(count);
                            }
                            Matcher matcher2 = pattern.matcher(o2);
                            Integer c2 = 0;
                            if (matcher2.find()) {
                                String count = matcher2.group(1);
                                c2 = Integer.parseInt(count);
                            }
                            int test = c2.compareTo(c1);
                            if (test != 0) {
                                return test;
                            }
                            return o1.compareTo(o2);
                        })
                        .collect(Collectors.toList())
        );
        // The text is cut to 30000 characters, which stays below Excel's limit of 32767 characters
        // per cell.
        row.createCell(cellCount)
                .setCellValue(sentences.length() > 30000 ? sentences.substring(0, 30000) : sentences);

        // The row grows by the longest of the four multi-line lists, at least the default height and
        // at most 20 times it. For example, 5 sentences and 2 synonyms give 5 times the default height.
        int factor = Math.max(1, Math.max(Math.max(Math.max(attribute.getSentences().size(), attribute.getSynonyms().size()),
                attribute.getValues().size()), attribute.getUnits().size()));
        factor = Math.min(factor, 20);

        row.setHeightInPoints(row.getHeightInPoints() * factor);
        row.setRowStyle(rowStyle);
        sheet.autoSizeColumn(rowCount);
    }

    /**
     * Used for the Relations and template sheets. It freezes the first row, writes headerFields in
     * bold into row 0 and returns the top-aligned style for body rows.
     */
    private static XSSFCellStyle setHeaderAndSheetStyles(XSSFWorkbook workbook, XSSFSheet sheet, String[] headerFields) {
        sheet.createFreezePane(0, 1);
        sheet.setAutobreaks(true);

        XSSFCellStyle style = workbook.createCellStyle();
        style.setVerticalAlignment(VerticalAlignment.TOP);

        XSSFCellStyle headerStyle = workbook.createCellStyle();
        headerStyle.setVerticalAlignment(VerticalAlignment.TOP);
        XSSFFont font = workbook.createFont();
        font.setBold(true);
        font.setFontHeightInPoints((short) 10);
        font.setFontName("Liberation Sans");
        headerStyle.setFont(font);

        // Write header
        XSSFRow header = sheet.createRow(0);
        int cellCount = 0;
        for (String s : headerFields) {
            XSSFCell cell = header.createCell(cellCount++);
            cell.setCellValue(s);
        }
        header.setRowStyle(headerStyle);
        sheet.autoSizeColumn(0);
        return style;
    }

    private static void createRelationsSheet(XSSFWorkbook workbook, Set<IERelation> relations) {
        XSSFSheet sheet = workbook.createSheet("Relations");

        String[] headerFields = {"ID", "Name", "fromID", "toID", "hierarchical", "reflexive", "transitive"};
        setHeaderAndSheetStyles(workbook, sheet, headerFields);

        // Each relation is appended after the current last row, so the first lands at row 1 below
        // the header, and rows follow the set's iteration order. A missing end is written as an
        // empty ID, which the reader turns back into null.
        relations.forEach(r -> {
            int rowCount = sheet.getLastRowNum() + 1;

            XSSFRow row = sheet.createRow(rowCount);
            int cellCount = 0;
            row.createCell(cellCount++).setCellValue(r.getId());
            row.createCell(cellCount++).setCellValue(r.getName());
            row.createCell(cellCount++).setCellValue((r.getFrom() != null ? r.getFrom().getId() : ""));
            row.createCell(cellCount++).setCellValue((r.getTo() != null ? r.getTo().getId() : ""));
            row.createCell(cellCount++).setCellValue(r.getHierarchical() ? "x" : "");
            row.createCell(cellCount++).setCellValue(r.getReflexive() ? "x" : "");
            row.createCell(cellCount).setCellValue(r.getTransitive() ? "x" : "");
        });
    }

    private static void createTemplateSheets(XSSFWorkbook workbook, Set<IETemplate> templates) {
        templates.stream().sorted().forEach(t -> {
            XSSFSheet sheet = workbook.createSheet(t.getName());

            // The third header cell carries the template type, which the reader parses back to
            // SINGLE or MULTI.
            String[] headerFields = {"Wert", "Synonyme", t.getType().toString()};
            XSSFCellStyle style = setHeaderAndSheetStyles(workbook, sheet, headerFields);

            // Values with an empty name are left out, in line with the reader, which skips rows
            // whose value is blank.
            t.getValues().stream()
                    .filter(s -> s != null && !s.getName().equals("")).sorted()
                    .forEach(v -> {
                        int rowCount = sheet.getLastRowNum() + 1;

                        XSSFRow row = sheet.createRow(rowCount);
                        int cellCount = 0;
                        row.createCell(cellCount++).setCellValue(v.getName());
                        row.createCell(cellCount).setCellValue(collection2StringSorted(v.getSynonyms()));

                        row.setRowStyle(style);

                        // Row height scales with the number of synonyms, from 1 to 20 times the
                        // default height.
                        int factor = Math.max(1, v.getSynonyms().size());
                        factor = Math.min(factor, 20);

                        row.setHeightInPoints(row.getHeightInPoints() * factor);
                        sheet.autoSizeColumn(rowCount);
                    });
        });
    }
}
