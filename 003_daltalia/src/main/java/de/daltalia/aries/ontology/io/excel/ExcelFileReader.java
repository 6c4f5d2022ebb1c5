/*
 * Loads an ontology from an .xlsx workbook. Its first sheet holds one attribute per row, an
 * optional sheet named Relations holds relations, and each later sheet holds one template with its
 * values. read takes the ontology name from the first sheet's name, and the properties and user
 * units from that sheet's centre header and footer. Template sheets are read before attribute rows
 * because each attribute row has one mark column per template. Relations are read last, since
 * their end points are looked up among attributes already added.
 */
package de.daltalia.aries.ontology.io.excel;

import de.daltalia.aries.ontology.model.IEAttribute;
import de.daltalia.aries.ontology.model.IEOntology;
import de.daltalia.aries.ontology.model.IERelation;
import de.daltalia.aries.ontology.model.IETemplate;
import de.daltalia.aries.ontology.model.IEValue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelFileReader {

    public static IEOntology read(String filename) throws IOException {
        return read(Paths.get(filename));
    }

    /**
     * The stream is closed here by try-with-resources; the InputStream overload leaves closing to
     * its caller.
     */
    public static IEOntology read(Path file) throws IOException {
        try (InputStream is = Files.newInputStream(file)) {
            return read(is);
        }
    }

    /**
     * Every cell is read with getStringCellValue, so POI throws IllegalStateException when a cell
     * read here holds a number.
     */
    public static IEOntology read(InputStream is) throws IOException {
        Workbook workbook = new XSSFWorkbook(is);
        Sheet sheet = workbook.getSheetAt(0);
        IEOntology ontology = new IEOntology(sheet.getSheetName());
        // A missing centre header or footer becomes an empty string instead of null.
        ontology.setProperties(
                sheet.getHeader().getCenter() != null
                ? sheet.getHeader().getCenter()
                : ""
        );
        ontology.setUserUnits(
                sheet.getFooter().getCenter() != null
                ? sheet.getFooter().getCenter()
                : ""
        );
        // Must run before the attribute rows, whose template columns are matched against the
        // templates added here.
        readTemplateSheets(ontology, workbook);
        Iterator<Row> rows = sheet.iterator();
        // Remove header
        boolean header = true;
        // The first row is the header and is skipped. Rows POI has no record of are never visited,
        // but a row that exists with empty cells still yields an attribute with an empty name.
        while (rows.hasNext()) {
            Row row = rows.next();
            if (header) {
                header = false;
                continue;
            }

            ExcelFileReader.readAttributeFromRow(row, ontology);
        }
        readRelationsSheet(ontology, workbook);
        workbook.close();
        return ontology;
    }

    private static void readRelationsSheet(IEOntology ontology, Workbook workbook) {
        // Without this sheet the ontology gets no relations, and template sheets are taken from
        // index 1 instead of 2.
        Sheet sheet = workbook.getSheet("Relations");
        if (sheet == null) {
            return;
        }
        int rowIndex = 1; // skip header
        for (int i = rowIndex; i <= sheet.getLastRowNum(); i++) {
            // a blank row has no Row object and holds no relation
            if (sheet.getRow(i) != null) {
                readRelationFromRow(sheet.getRow(i), ontology);
            }
        }
    }

    private static void readRelationFromRow(Row row, IEOntology ontology) {
        int cellOffset = 0;
        // Columns are ID, name, fromID, toID and three flags. An empty fromID or toID leaves that
        // end null instead of looking it up.
        String id = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
        String name = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
        String fromID = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
        IEAttribute from = fromID.isEmpty() ? null : ontology.getAttributeForId(fromID);
        String toID = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
        IEAttribute to = toID.isEmpty() ? null : ontology.getAttributeForId(toID);
        // Only a lowercase x sets a flag; X or any other text counts as false.
        boolean hierarchical = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue().equals("x");
        boolean reflexive = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue().equals("x");
        boolean transitive = row.getCell(cellOffset, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue().equals("x");

        IERelation relation = new IERelation(name, id, from, to, hierarchical, reflexive, transitive);
        ontology.addRelation(relation);
    }

    private static void readAttributeFromRow(Row row, IEOntology ontology) {
        // Columns 0 to 10 are fixed: delete mark, group, parent ID, ID, name, synonyms, negation
        // mark, number, units, range and values. One mark column per template follows, then the
        // count and the sentences.
        int cellOffset = 0;
        String delete = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
        String group = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
        String parentID = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
        String id = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
        String lemma = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
        IEAttribute attribute;
        // A blank ID cell reads as an empty string, so the attribute is built from its name alone.
        if (id == null || id.isEmpty()) {
            attribute = new IEAttribute(lemma);
        } else {
            attribute = new IEAttribute(lemma, id);
        }
        String synonyms = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
        String negation = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
        String number = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
        String units = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
        String range = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
        String values = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();

        // Template columns are matched by position against the templates in natural sorted order,
        // the same order the writer uses. With templates A and B, column 11 marks A, column 12
        // marks B, column 13 is skipped and column 14 holds the sentences.
        List<IETemplate> templates = ontology.getTemplates().stream()
                .sorted().collect(Collectors.toList());
        for (IETemplate template : templates) {
            String tValue = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
            if (tValue.equals("x")) {
                attribute.addTemplate(template);
            }
        }
        cellOffset++; // skip the count of how often this attribute was found
        String sentences = row.getCell(cellOffset, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
        // The delete and negation marks accept x in either case, unlike the template marks, which
        // need a lowercase x.
        if (delete.equalsIgnoreCase("x")) {
            attribute.setDelete(true);
        }

        if (negation.equalsIgnoreCase("x")) {
            attribute.setNegationRelevant(true);
        }
        // Number and range are only set when their cells are non-empty; otherwise the attribute
        // keeps its own values.
        if (!number.equals("")) {
            attribute.setNumber(number);
        }
        // Multi-line cells hold one entry per line. Blank and whitespace-only lines are dropped
        // for units and synonyms.
        Arrays.stream(units.split("\\n"))
                .filter(s -> !"".equals(s.trim()))
                .forEach(attribute::addUnit);
        if (!range.equals("")) {
            attribute.setRange(range);
        }

        if (!group.equals("")) {
            attribute.setGroupName(group.trim());
        }
        if (!parentID.equals("")) {
            attribute.setParentID(parentID.trim());
        }

        // Sentences and values are passed on unfiltered, so an empty cell adds one empty string,
        // because splitting an empty string yields a single empty element.
        Arrays.asList(sentences.split("\\n")).forEach(attribute::addSentence);
        Arrays.stream(synonyms.split("\\n"))
                .filter(s -> s.trim().length() > 0) // get rid of zero (empty lines) and whitespace-only lines
                .forEach(attribute::addSynonym);
        Arrays.asList(values.split("\\n")).forEach(attribute::addValues);
        ontology.addAttribute(attribute);
    }

    private static void readTemplateSheets(IEOntology ontology, Workbook workbook) {
        // Template sheets are taken by position: every sheet after the attribute sheet, and after
        // Relations when that sheet exists. This assumes Relations sits at index 1.
        int templateIndex = workbook.getSheet("Relations") != null ? 2 : 1;
        for (int i = templateIndex; i < workbook.getNumberOfSheets(); i++) {
            Sheet templateSheet = workbook.getSheetAt(i);
            String templateName = templateSheet.getSheetName();
            IETemplate template = new IETemplate(templateName);
            Iterator<Row> templateRows = templateSheet.iterator();
            // read template type and then remove header
            boolean templateHeader = true;
            while (templateRows.hasNext()) {
                if (templateHeader) {
                    Row header = templateRows.next();
                    // The third header cell names the template type. SINGLE in any letter case
                    // selects SINGLE; anything else, blank included, gives MULTI.
                    String templateType = header.getCell(2, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
                    if ("SINGLE".toLowerCase().equals(templateType.toLowerCase())) {
                        template.setType(IETemplate.TemplateType.SINGLE);
                    } else {
                        template.setType(IETemplate.TemplateType.MULTI);
                    }
                    templateHeader = false;
                    // A sheet holding only a header yields a template without values, and the
                    // break avoids calling next past the last row.
                    if (!templateRows.hasNext()) {
                        break;
                    }
                }
                Row row = templateRows.next();
                int cellOffset = 0;
                String value = row.getCell(cellOffset++, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
                // Rows with a blank value are skipped. The second column holds that value's
                // synonyms, one per line, with blank lines dropped.
                if (value.trim().equals("")) {
                    continue;
                }
                String synonyms = row.getCell(cellOffset, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getStringCellValue();
                List<String> split = Arrays.asList(synonyms.split("\n"));
                IEValue v = new IEValue(value);
                split.stream().filter(s -> s != null && !s.trim().equals("")).forEach(v::addSynonym);
                template.addValues(v);
            }
            ontology.addTemplate(template);
        }
    }
}
