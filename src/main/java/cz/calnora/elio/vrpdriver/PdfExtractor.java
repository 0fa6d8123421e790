/*
 * Reads a PDF with the Android port of PDFBox and collects its text runs, images and line end
 * points as ItemInfo records in three lists. Text comes from a PDFTextStripper subclass whose
 * writeString callback records each run. Images and lines come from a PDFStreamEngine subclass
 * that intercepts drawing operators page by page. Both use a y axis that points down and stacks
 * pages one after another, so page two starts at the height of page one. getItems merges the
 * lists, and toJava prints Java source that rebuilds the same items with images embedded as Base64
 * PNG.
 */
package cz.calnora.elio.vrpdriver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.tom_roush.pdfbox.contentstream.PDFStreamEngine;
import com.tom_roush.pdfbox.contentstream.operator.DrawObject;
import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.contentstream.operator.state.Concatenate;
import com.tom_roush.pdfbox.contentstream.operator.state.Restore;
import com.tom_roush.pdfbox.contentstream.operator.state.Save;
import com.tom_roush.pdfbox.contentstream.operator.state.SetGraphicsStateParameters;
import com.tom_roush.pdfbox.contentstream.operator.state.SetMatrix;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSNumber;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.graphics.PDXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.text.TextPosition;
import com.tom_roush.pdfbox.util.Matrix;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class PdfExtractor {
    /**
     * The lists and pageHeight are never cleared, so repeated extraction on one instance adds to
     * earlier results.
     */
    private final List<ItemInfo> texts = new ArrayList<>();
    private final List<ItemInfo> images = new ArrayList<>();
    private final List<ItemInfo> separators = new ArrayList<>();

    /**
     * Sum of the media box heights of the pages reached so far in extractImages, i.e. the bottom
     * of the current page on the stacked axis.
     */
    float pageHeight = 0;

    /**
     * Must run before either extractItems overload loads a document.
     */
    public PdfExtractor(Context context) {
        // Initialize PDF Box for Android
        PDFBoxResourceLoader.init(context);
    }

    public void extractItems(InputStream inputStream) throws IOException {
        extractItems(PDDocument.load(inputStream));
    }

    public void extractItems(byte[] pdfContent) throws IOException {
        extractItems(PDDocument.load(pdfContent));
    }

    /**
     * Texts are read before images, and the document is closed afterwards, so it cannot be reused.
     */
    private void extractItems(final PDDocument document) throws IOException {
        extractTexts(document);
        extractImages(document);

        document.close();
    }

    /**
     * The list is new, but the ItemInfo objects are shared and PdfConverter changes them in place;
     * the order is texts, separators, images.
     */
    public List<ItemInfo> getItems(){
        List<ItemInfo> all = new ArrayList<>();
        all.addAll(texts);
        all.addAll(separators);
        all.addAll(images);

        return all;
    }

    private void extractTexts(PDDocument document) throws IOException {
        // get all strings
        PDFTextStripper stripper = new GetStringsFromPDF();
        // Start page 0 and end page equal to the page count cover every page, since the stripper
        // counts pages from 1. The written text is discarded; items are captured in writeString.
        stripper.setSortByPosition(true);
        stripper.setStartPage(0);
        stripper.setEndPage(document.getNumberOfPages());
        Writer dummy = new OutputStreamWriter(new ByteArrayOutputStream());
        stripper.writeText(document, dummy);
    }

    private void extractImages(PDDocument document) throws IOException {
        // get all images
        GetImageLocationsAndSize printer = new GetImageLocationsAndSize();
        int pageNum = 0;
        for( PDPage page : document.getPages() )
        {
            // Adding the height before processing makes pageHeight the page's bottom edge while
            // its operators run.
            pageHeight += page.getMediaBox().getHeight();

            pageNum++;
            System.out.println( "\n\nProcessing page: " + pageNum + "\n---------------------------------" );

            printer.processPage( page );
        }
    }

    /**
     * Emits statements that rebuild getItems() through the public ItemInfo constructor.
     */
    public String toJava(){
        StringBuilder builder = new StringBuilder();
        builder.append("List<PdfExtractor.ItemInfo> items = new ArrayList<>();\n");

        for (ItemInfo item : getItems()){
            builder.append("items.add(").append("new ").append(item2java(item)).append(");\n");
        }

        builder.append("\n");
        return builder.toString();
    }

    /**
     * Text is quoted as is, and a null text yields the literal null.
     */
    private String item2java(ItemInfo item) {
        return "PdfExtractor.ItemInfo(" + (item.text != null ? ("\""+item.text+"\"") : null) + "," +
                item.x + "f,"+
                item.y + "f,"+
                item.width + "f,"+
                item.height + "f,"+
                bmp2str(item.image) + ")"
                ;
    }

    /**
     * Returns a Java literal: the quoted Base64 of a lossless PNG, or the bare word null. URL_SAFE
     * with NO_WRAP keeps it on one line without '+' or '/'.
     */
    public static String bmp2str(Bitmap bitmap){
        if (bitmap == null){
            return "null";
        }

        ByteArrayOutputStream baos= new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return "\""+ Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_WRAP)+"\"";// 10 == Base64.URL_SAFE | Base64.NO_WRAP
    }

    /**
     * Inverse of bmp2str: any exception while decoding gives null, and BitmapFactory also returns
     * null for bytes that are not an image.
     */
    public static Bitmap str2bmp(String text){
        try{
            byte[] b = Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP);// 10 == Base64.URL_SAFE | Base64.NO_WRAP
            return BitmapFactory.decodeByteArray(b, 0 , b.length);
        } catch (Exception e){
            return null;
        }
    }

    /**
     * An inner class, so writeString can add to the enclosing texts list.
     */
    public class GetStringsFromPDF extends PDFTextStripper {

        /**
         * Total height of the pages already finished, added to each run's top-down y.
         */
        float y;

        public GetStringsFromPDF() throws IOException {
            y = 0;
        }

        @Override
        protected void writePageEnd() throws IOException {
            super.writePageEnd();
            y += getCurrentPage().getMediaBox().getHeight();
        }

        @Override
        protected void writeString(String text, List<TextPosition> textPositions) {
            ItemInfo item = new ItemInfo();
            item.text = text;
            item.x = textPositions.get(0).getX();
            // TextPosition.getY is measured from the page top, so adding y places the run on the
            // stacked axis.
            item.y = textPositions.get(0).getY() + y;
            // Width runs from the first glyph's x to the right edge of the last glyph.
            item.width = textPositions.get(textPositions.size()-1).getX() + textPositions.get(textPositions.size()-1).getWidth() - item.x;
            item.height = textPositions.get(0).getHeight();

            texts.add(item);
        }
    }

    /**
     * Fields are package-private and written directly by the extractors and by PdfConverter. image
     * is null for text and separator items, and text is null for images and separators.
     */
    public static class ItemInfo{
        String text;
        float x;
        float y;
        float width;
        float height;

        Bitmap image;

        ItemInfo(){}

        /**
         * Used by the code toJava prints; strImage is Base64 PNG, and if decoding fails the image
         * stays null.
         */
        public ItemInfo(String text, float x, float y, float width, float height, String strImage) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.image = str2bmp(strImage);
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "text='" + text + '\'' +
                    ", x=" + x +
                    ", y=" + y +
                    ", w=" + width +
                    ", h=" + height +
                    '}';
        }
    }

    /**
     * Handles Do and l itself and passes every other operator to the registered processors, which
     * keep the matrix and graphics state current for when an image is drawn.
     */
    class GetImageLocationsAndSize extends PDFStreamEngine {

        public GetImageLocationsAndSize() {
            addOperator(new Concatenate());
            addOperator(new DrawObject());
            addOperator(new SetGraphicsStateParameters());
            addOperator(new Save());
            addOperator(new Restore());
            addOperator(new SetMatrix());
        }

        @Override
        protected void processOperator( Operator operator, List<COSBase> operands) throws IOException
        {
            String operation = operator.getName();
            // Do draws an XObject: images are recorded, and forms are descended into so nested
            // images are found too.
            if( "Do".equals(operation) )
            {
                COSName objectName = (COSName) operands.get( 0 );
                // get the PDF object
                PDXObject xobject = getResources().getXObject( objectName );

                // check if the object is an image object
                if( xobject instanceof PDImageXObject)
                {
                    PDImageXObject image = (PDImageXObject)xobject;
                    int imageWidth = image.getWidth();
                    int imageHeight = image.getHeight();

                    System.out.println("\nImage [" + objectName.getName() + "]");

                    // get the transformation matrix
                    com.tom_roush.pdfbox.util.Matrix matrix = getGraphicsState().getCurrentTransformationMatrix();

                    // calculate the width and height of the image in the PDF file
                    float xScale = matrix.getScalingFactorX();
                    float yScale = matrix.getScalingFactorY();
                    System.out.println("position in PDF = " + matrix.getTranslateX() + ", " + matrix.getTranslateY() + " in user space units");
                    System.out.println("raw image size  = " + imageWidth + ", " + imageHeight + " in pixels");
                    System.out.println("displayed size  = " + xScale + ", " + yScale + " in user space units");

                    // An image fills the unit square scaled by the matrix, so the scaling factors
                    // give its displayed size and the translation its bottom-left corner.
                    ItemInfo item = new ItemInfo();
                    item.image = image.getImage();
                    item.x = matrix.getTranslateX();
                    // Flips to the top-down stacked axis and takes the top edge: pageHeight 842,
                    // translateY 700 and height 50 give y=92.
                    item.y = pageHeight - matrix.getTranslateY() - yScale;
                    item.width = xScale;
                    item.height = yScale;

                    images.add(item);
                }
                else if(xobject instanceof PDFormXObject)
                {
                    showForm((PDFormXObject)xobject);
                }
                else
                {
                    System.out.println("" + xobject);
                }
            }
            else if ("l".equals(operation)){
                // l is a line-to; only its end point is kept, as a separator with null text and
                // zero size.
                COSNumber cx = (COSNumber)operands.get(0);
                COSNumber cy = (COSNumber)operands.get(1);

                Matrix matrix = getGraphicsState().getCurrentTransformationMatrix();

                ItemInfo item = new ItemInfo();
                item.text = null;
                item.x = cx.floatValue();
                // x is used as given, while y is scaled by the matrix's y scale and flipped
                // against pageHeight.
                item.y = pageHeight - cy.floatValue() * matrix.getScaleY();

                separators.add(item);
            }
            else
            {
                super.processOperator( operator, operands);
            }
        }

    }
}
