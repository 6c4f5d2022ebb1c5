/*
 * Extracts plain text from Word, PowerPoint, Excel, PDF and text files, using Apache POI for the
 * office formats and PDFBox for PDF. getTextFromFile picks a reader from the text after the path's
 * last dot, then drops six control characters from the result; getTextFromFolder runs it over
 * every file under a directory tree and joins the outputs under path headers. The doc/docx and
 * ppt/pptx readers each fall back to the sibling format once, through a fresh instance made by
 * retrying(), and return null when both reads fail. Excel cells become strings through
 * convertCell, and xlsx sheets are walked through two small wrapper classes.
 */
package com.syrovio.ratel.poi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Scanner;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.RegexFileFilter;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hslf.extractor.PowerPointExtractor;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.openxmlformats.schemas.drawingml.x2006.main.CTRegularTextRun;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextBody;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraph;
import org.openxmlformats.schemas.presentationml.x2006.main.CTShape;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileFormat implements Serializable {
    private final Logger logger = LoggerFactory.getLogger(FileFormat.class);
    /** Set on the instance that reads a file again in its other format, so that it does not retry once more. */
    private boolean retry;

    /**
     * Reads an OLE2 Word file through HWPFDocument and returns the text of its whole range. When
     * this instance is not itself a retry, any failure hands the path to getTextFromDocx on a
     * retrying() instance.
     */
    public String getTextFromDoc(String filePath) throws Exception {
        try {
            StringBuilder res=new StringBuilder();
            File file=new File(filePath);
            if (!file.exists()){
                throw new IOException("filePath does not exist.");
            }
            // Try-with-resources closes the stream once parsing finishes, on success or failure.
            try (FileInputStream in = new FileInputStream(file)) {
                HWPFDocument oleDoc = new HWPFDocument(in);
                res.append(oleDoc.getRange().text());
            }
            return res.toString();
        } catch (Exception e) {
            // This also catches the missing-file IOException above, so a missing path is retried
            // as docx too, once: the retry gives null when it fails as well.
            if (retry) {
                return null;
            }
            logger.debug("postfix maybe wrong,read the doc file on docx！");
            try {
                // The retrying() instance has its flag set, so if docx also fails it returns null
                // instead of calling getTextFromDoc again; without that, a file neither parser
                // accepts would bounce between the two methods forever.
                return retrying().getTextFromDocx(filePath);
            } catch (Exception e1) {
                logger.error("something wrong in file,can not read your file！");
                return null;
            }
        }
    }

    /**
     * Reads an OOXML Word file through XWPFWordExtractor. Any failure, including a missing file,
     * falls back to getTextFromDoc once, through the same retry guard.
     */
    public String getTextFromDocx(String filePath) throws IOException {
        try {
            String res;
            XWPFDocument doc=null;
            try (FileInputStream in = new FileInputStream(filePath)) {
                if (in == null) {
                    throw new Exception("filePath does not exist.");
                }
                doc = new XWPFDocument(in);
                XWPFWordExtractor ex = new XWPFWordExtractor(doc);
                res = ex.getText();
            }
            return res;
        } catch (Exception e) {
            // A failed docx read is retried as doc, once; null comes back when that retry fails.
            if (retry) {
                return null;
            }
            logger.debug("postfix maybe wrong,read the docx file on doc！");
            try {
                return retrying().getTextFromDoc(filePath);
            } catch (Exception e1) {
                logger.error("something wrong in file,can not read your file！");
                return null;
            }
        }
    }

    /**
     * Returns PDFBox's text for every page; unlike the Word and PowerPoint readers there is no
     * fallback, so a missing file or a parse error reaches the caller as an exception.
     */
    public String getTextFromPDF(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new IOException("filePath does not exist.");
        }
        try (PDDocument document = PDDocument.load(file)) {
            return new PDFTextStripper().getText(document);
        }
    }

    /**
     * Reads a binary PowerPoint file through PowerPointExtractor. Any failure falls back to
     * getTextFromPPTX once; a retry instance returns null instead.
     */
    public String getTextFromPPT(String filePath) throws IOException {
        try {
            String res;
            try (FileInputStream in = new FileInputStream(filePath)) {
                if (in == null) {
                    throw new Exception("filePath does not exist.");
                }
                PowerPointExtractor ex = new PowerPointExtractor(in);
                res = ex.getText();
                // The extractor is closed here, inside the block, so it is released before
                // try-with-resources closes the stream it read from.
                ex.close();
            }
            return res;
        } catch (Exception e) {
            // A failed ppt read is retried as pptx, once.
            if (retry) {
                return null;
            }
            logger.debug("postfix maybe wrong,read the ppt file on pptx！");
            try {
                return retrying().getTextFromPPTX(filePath);
            } catch (Exception e1) {
                logger.error("something wrong in file,can not read your file！");
                return null;
            }
        }
    }

    /**
     * Collects only the regular text runs of shapes listed directly in each slide's shape tree,
     * with no separator between runs, paragraphs or slides: two paragraphs holding "Hello" and
     * "World" yield "HelloWorld".
     */
    public String getTextFromPPTX(String filePath) throws IOException {
        String res = null;
        StringBuilder text = new StringBuilder();
        // The stream is opened before the try, so a missing path throws FileNotFoundException to
        // the caller rather than being retried as ppt.
        FileInputStream in = new FileInputStream(filePath);
        if (in == null) {
            throw new IOException("filePath does not exist.");
        }
        // Both resources are closed when the block ends, the slide show first and then the stream.
        try (in; XMLSlideShow ppt = new XMLSlideShow(in)) {
            for (XSLFSlide slide : ppt.getSlides()) {
                for (CTShape ctShape : slide.getXmlObject().getCSld().getSpTree().getSpArray()) {
                    CTTextBody tx = ctShape.getTxBody();
                    if (null != tx) {
                        for (CTTextParagraph ctTextParagraph : tx.getPArray()) {
                            for (CTRegularTextRun ctRegularTextRun : ctTextParagraph.getRArray()) {
                                text.append(ctRegularTextRun.getT());
                            }
                        }
                    }
                }
            }
            res = text.toString();
        } catch (Exception e) {
            // A failed pptx read is retried as ppt, once, and null is returned if that fails too.
            if (retry) {
                return null;
            }
            logger.debug("postfix maybe wrong,read the pptx file on ppt！");
            try {
                res = retrying().getTextFromPPT(filePath);
            } catch (Exception e1) {
                res = null;
                logger.error("something wrong in file,can not read your file！！！");
            }
        }
        return res;
    }

    /**
     * Walks every sheet of a binary workbook, rows 0 through getLastRowNum inclusive, and appends
     * each non-null cell's converted value followed by one space. Rows and sheets are not
     * separated, so a row holding "a" and 2 gives "a 2 ".
     */
    public String getTextFromxls(String filePath) throws IOException {

        FileInputStream fs = new FileInputStream(filePath);
        if (fs == null) {
            throw new IOException("filePath does not exist.");
        }
        StringBuilder resu = new StringBuilder();
        HSSFWorkbook hwb = new HSSFWorkbook(fs);
        for (int k = 0; k < hwb.getNumberOfSheets(); k++) {
            HSSFSheet sheet = hwb.getSheetAt(k);
            for (int i = 0; i <= sheet.getLastRowNum(); i++) {
                HSSFRow row = sheet.getRow(i);
                if (row == null) {
                    continue;
                }
                // POI's getLastCellNum is one past the last cell index, so the strict bound still
                // reaches the final cell.
                for (int j = 0; j < row.getLastCellNum(); j++) {
                    HSSFCell cell = row.getCell(j);
                    if (cell == null) {
                        continue;
                    }
                    resu.append(convertCell(cell) + " ");
                }
            }

        }
        hwb.close();
        return resu.toString();
    }

    /**
     * Writes a "sheetN:name" header line for each sheet, then one line per existing row with its
     * cell values joined by commas. Rows missing from the sheet produce no line at all.
     */
    public String getTextFromxlsx(String filePath) throws IOException {

        StringBuilder resu = new StringBuilder();
        XSSFWorkbook f = new XSSFWorkbook(filePath);
        if (f == null) {
            throw new IOException("filePath does not exist.");
        }
        SheetBookOfXlsx workbook = new SheetBookOfXlsx(f);
        for (int k = 0; k < workbook.getNumberOfSheets(); k++) {
            // Labels count from 1, so "sheet1:" carries the name of the workbook's first sheet.
            resu.append("sheet" + (k + 1) + ":" + workbook.getSheetName(k));
            resu.append(System.getProperty("line.separator"));
            SheetOfBook sheet = workbook.getSheetAt(k);
            if (sheet == null)
                continue;
            // SheetOfBook.getLastRowNum already adds one, so the strict comparison still includes
            // the last row.
            for (int i = 0; i < sheet.getLastRowNum(); i++) {
                XSSFRow row = sheet.getRow(i);
                if (row == null) {
                    continue;
                }
                for (int j = 0; j < row.getLastCellNum(); j++) {
                    if (null == row.getCell(j)) {
                    } else {
                        String a = convertCell(row.getCell(j));
                        if (a.length() > 0) {
                            resu.append(a);
                        }
                    }
                    // A comma follows every position except the last, including empty positions:
                    // cells A and C with B absent give "A,,C".
                    if (j != row.getLastCellNum() - 1) {
                        resu.append(",");
                    }
                }
                resu.append(System.getProperty("line.separator"));
            }
        }
        f.close();
        return resu.toString();
    }


    /**
     * Reads lines until the collected text is at least length characters long. Whole lines are
     * appended, so the result can overrun: with length 10, a "\n" separator and the lines
     * "abcdefgh" and "ijklmnop", 9 characters are collected after the first line and 18 after the
     * second.
     */
    public String getTextFromTxtOrRtl(String filePath, int length) throws IOException {
        return getTextFromTxtOrRtlCore(filePath, length);
    }

    public String getTextFromTxtOrRtl(String filePath) throws IOException {
        // -1 means no limit: the core reads the whole file.
        int length = -1;
        return getTextFromTxtOrRtlCore(filePath, length);
    }

    /**
     * Decodes the file as UTF-8 and rebuilds it line by line, each line trimmed and ended with the
     * platform line separator.
     */
    private String getTextFromTxtOrRtlCore(String filePath, int length) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new IOException("filePath does not exist.");
        }
        InputStream inputStream = null;
        String res = "";
        try {
            inputStream = new FileInputStream(file);
            Scanner scanner = new Scanner(inputStream, "UTF-8");
            // Only -1 means unlimited; any other value goes through the bounded loop, where 0 or a
            // negative number fails the first check and returns "".
            if (length == -1) {
                while (scanner.hasNextLine()) {
                    res += scanner.nextLine().trim() + System.getProperty("line.separator");
                }
            } else {
                while (scanner.hasNextLine() && length > res.length()) {
                    res += scanner.nextLine().trim() + System.getProperty("line.separator");
                }
            }
        } catch (IOException e) {
            // A failure to open is thrown, not taken for an empty file.
            throw e;
        } finally {
            // The finally block closes the stream on every path, and a failure while closing is
            // ignored so that it does not hide the result or the original exception.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return res;
    }

    /**
     * Returns the last dot-separated piece of the path: "report.final.docx" gives "docx", and a
     * path with no dot gives the whole path back. Because split drops trailing empty strings,
     * "name." gives "name", and a path made only of dots gives null.
     */
    public String getPostfixFromFilePath(String filePath) {
        String ext = null;
        String[] strtemp = filePath.split("\\.");
        if (strtemp.length != 0) {
            ext = strtemp[strtemp.length - 1];
        }
        return ext;
    }

    /**
     * Fails first when the path does not exist, then dispatches on the extension and filters the
     * text the chosen reader returned.
     */
    public String getTextFromFile(String filePath) throws Exception {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new Exception("filePath does not exist.");
        }
        String fileType = getPostfixFromFilePath(filePath);
        String res = "";
        // String switches match case-sensitively, so "DOCX" or "Pdf" reach the default branch and
        // are read as plain text, as are txt, rtl, json and every unlisted extension.
        switch (fileType) {
            case "doc":
                res = getTextFromDoc(filePath);
                break;
            case "docx":
                res = getTextFromDocx(filePath);
                break;
            case "pdf":
                res = getTextFromPDF(filePath);
                break;
            case "ppt":
                res = getTextFromPPT(filePath);
                break;
            case "pptx":
                res = getTextFromPPTX(filePath);
                break;
            case "xls":
                res = getTextFromxls(filePath);
                break;
            case "xlsx":
                res = getTextFromxlsx(filePath);
                break;
            case "txt":
                res = getTextFromTxtOrRtl(filePath);
                break;
            case "rtl":
                res = getTextFromTxtOrRtl(filePath);
                break;
            case "json":
                res = getTextFromTxtOrRtl(filePath);
                break;
            default:
                res = getTextFromTxtOrRtl(filePath);
        }
        // strip control characters left over by the Word extractor
        StringBuffer resBuffer = new StringBuffer();
        String temped = "";
        int num = res.length();
        for (int i = 0; i < num; i++) {
            temped = res.substring(i, i + 1);
            // Each one-character substring is tested for membership in a fixed six-character
            // string built from char codes, and is kept only when it is not one of them.
            if (!("" + (char) (1) + (char) (19) + (char) (20) + (char) (21) + (char) (11) + (char) (8)).contains(temped)) {
                resBuffer.append(temped);
            }
        }
        return resBuffer.toString();
    }

    /**
     * FileUtils.listFiles, given a regex that matches every name and
     * DirectoryFileFilter.DIRECTORY, descends into all subdirectories and returns only files. Each
     * file adds a line separator, its absolute path, a colon and another separator, followed by
     * its text; an exception on any one file aborts the whole walk.
     */
    public String getTextFromFolder(String path) throws Exception {
        String res = "";
        File file_dir = new File(path);
        Collection<File> files = FileUtils.listFiles(file_dir, new RegexFileFilter("^(.*?)"), DirectoryFileFilter.DIRECTORY);
        file_dir.list();
        for (File file : files) {
            res += System.getProperty("line.separator") + file.getAbsolutePath() + ":" + System.getProperty("line.separator");
            res += getTextFromFile(file.getAbsolutePath());
        }
        return res;
    }

    /**
     * Gives a new instance with retry set and leaves this instance's flag alone, so the caller can
     * keep reading later files with full fallback.
     */
    private FileFormat retrying() {
        FileFormat other = new FileFormat();
        other.retry = true;
        return other;
    }

    /**
     * Turns a cell into trimmed text according to its stored type. Formula cells and any other
     * unlisted type give "".
     */
    private String convertCell(Cell cell) {
        // The locale's default NumberFormat shows at most three fraction digits and, with grouping
        // off, no thousands separators: 1234.5678 becomes "1234.568", with a decimal comma in
        // locales that use one.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        String res = "";
        if (cell == null) {
            return res;
        }
        switch (cell.getCellType()) {
            case Cell.CELL_TYPE_NUMERIC:
                res = nf.format(cell.getNumericCellValue());
                break;
            case Cell.CELL_TYPE_BOOLEAN:
                res = (new Boolean(cell.getBooleanCellValue())).toString();
                break;
            case Cell.CELL_TYPE_STRING:
                res = cell.getStringCellValue();
                break;
            case Cell.CELL_TYPE_ERROR:
                // The error cell's byte code is written as a decimal number, not as an error name.
                res = String.valueOf(cell.getErrorCellValue());
                break;
            case Cell.CELL_TYPE_BLANK:
                res = cell.getStringCellValue();
                break;
            default:
                res = "";
        }
        return res.trim();
    }

    // view over the sheets of an xlsx workbook
    static class SheetBookOfXlsx {
        private XSSFWorkbook workbook;

        /**
         * A null workbook leaves the field null, so each later call on this wrapper fails.
         */
        public SheetBookOfXlsx(XSSFWorkbook workbook) {
            if (workbook != null) {
                this.workbook = workbook;
            }
        }

        public String getSheetName(int sheetIndex) {
            return workbook.getSheetName(sheetIndex);
        }

        public int getNumberOfSheets() {
            return workbook.getNumberOfSheets();
        }

        public SheetOfBook getSheetAt(int sheetIndex) {
            return new SheetOfBook(workbook.getSheetAt(sheetIndex));
        }
    }

    /**
     * Wraps an xlsx sheet so that getLastRowNum gives an exclusive upper bound instead of POI's
     * last row index.
     */
    static class SheetOfBook {
        private XSSFSheet sheet;

        public SheetOfBook(XSSFSheet xssfSheet) {
            this.sheet = xssfSheet;
        }

        public int getLastRowNum() {
            // Adds one to POI's last row index: rows 0 to 4 give 5, which the strict loop in
            // getTextFromxlsx needs in order to reach row 4.
            return sheet.getLastRowNum() + 1;
        }


        public XSSFRow getRow(int row) {
            return sheet.getRow(row);
        }
    }
}
