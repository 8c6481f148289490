/*
 * Turns one PDF into PNG files, using the input path and output directory that Set_Obj_NORRILOR
 * stores in the two public fields, so it must be called before either export method.
 * ExtractImages_from_pdf pulls the image XObjects out of each page's resources with PDFBox, while
 * Convert_PDF_to_Png renders every page with Ghost4J at 600 DPI. Both build output file names the
 * same way and report failures by printing them instead of throwing.
 */
package norrilor;

import java.awt.Image;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.ghost4j.document.DocumentException;
import org.ghost4j.document.PDFDocument;
import org.ghost4j.renderer.RendererException;
import org.ghost4j.renderer.SimpleRenderer;

public class NORRILOR {

public String pdfIn = "";
/**
 * The output name is this string joined directly to the input's name part, which keeps its leading
 * separator, so "C:\out" and "C:\docs\a.pdf" give "C:\out\a_image_1.png".
 */
public String imgOutDir = "";	
	
	public void Set_Obj_NORRILOR(String pdfIn_, String imgOutDir_) {
		
		pdfIn = pdfIn_;
		imgOutDir = imgOutDir_;
	}//Set_Obj_NORRILOR
	
	//--------------------------------------------------------------
	public void ExtractImages_from_pdf() {
		
		try {
			
			String pdfIn_ = "";			
			
			File fileName_ = new File(pdfIn);
			PDDocument document = PDDocument.load(fileName_);
			PDPageTree list = document.getPages();
			int i = 0;

			for (PDPage page : list) {
				PDResources pdResources = page.getResources();

				for (COSName c : pdResources.getXObjectNames()) {
					PDXObject o = pdResources.getXObject(c);
					if (o instanceof PDImageXObject) {
						// The counter is not reset per page, so images are numbered 1, 2, 3 and so
						// on across the whole document.
						i++;
						
						if (pdfIn.lastIndexOf("/") > 0) {							
							pdfIn_ = pdfIn.substring(pdfIn.lastIndexOf("/"), pdfIn.length());								
						}
						
						// This check runs after the slash check, so the last backslash decides the
						// name part when a path holds both separators.
						if (pdfIn.lastIndexOf("\\") > 0) {							
							pdfIn_ = pdfIn.substring(pdfIn.lastIndexOf("\\"), pdfIn.length());								
						}
						
						// replace drops every ".pdf" in the name part, not only a trailing
						// extension.
						File file = new File(imgOutDir + pdfIn_.replace(".pdf", "") + "_image_" +  i + ".png");
						ImageIO.write(((PDImageXObject) o).getImage(), "png", file);
					}
				}

			}
			document.close();
			
			
		} catch (Exception e) {
			// Any failure, including a missing input file, ends up here and is only printed, so
			// the caller gets no return value or exception to act on.
			System.out.println("ExtractImages_from_pdf() Exception : " + e );
		}
		
		
	}//ExtractImages_from_pdf
	//--------------------------------------------------------------
	
		public void Convert_PDF_to_Png() {
			
			try {

				PDFDocument document = new PDFDocument();
				String pdfIn_ = "";	
				File fileName_ = new File(pdfIn);
				document.load(fileName_);

				SimpleRenderer renderer = new SimpleRenderer();

				// set resolution (in DPI)
				renderer.setResolution(600);

				// render
				List<Image> images = renderer.render(document);

				// write images to files

				for (int i = 0; i < images.size(); i++) {
					
					if (pdfIn.lastIndexOf("/") > 0) {							
						pdfIn_ = pdfIn.substring(pdfIn.lastIndexOf("/"), pdfIn.length());								
					}
					
					if (pdfIn.lastIndexOf("\\") > 0) {							
						pdfIn_ = pdfIn.substring(pdfIn.lastIndexOf("\\"), pdfIn.length());								
					}
					
					// Page numbers in these names start at 0, while the extracted-image counter
					// starts at 1.
					ImageIO.write((RenderedImage) images.get(i), "png", new File(imgOutDir  + pdfIn_.replace(".pdf", "") + "_page_" + i + ".png"));
				}

			} catch (FileNotFoundException ex) {
				System.out.println("Convert_PDF_to_Png() FileNotFoundException : " + ex);
			} catch (IOException ex) {
				System.out.println("Convert_PDF_to_Png() IOException : " + ex);
			} catch (RendererException ex) {
				System.out.println("Convert_PDF_to_Png() RendererException : " + ex);
			} catch (DocumentException ex) {
				System.out.println("Convert_PDF_to_Png() DocumentException : " + ex);				
			}
		}//Convert_PDF_to_Png
	
	
	
	
}//NORRILOR
