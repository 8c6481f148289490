/*
 * Tests NORRILOR by building small PDFs in a temporary folder, running one of its jobs the way a
 * caller does, and reading back the PNG files it writes. pdf() builds the input and run() points a
 * fresh NORRILOR at it. run() creates the fixed folder "out", so each test calls it only once. The
 * tests check file names, pixel sizes, colours and that no extra files appear.
 */
package norrilor;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NORRILORTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// Makes in.pdf of 1 x 1 inch pages; each item {rgb, w, h} is drawn at the lower left corner, as
	// an image of w x h pixels or as a filled square of w x h points.
	File pdf(boolean images, int[][]... pages) throws Exception {
		
		File f = tmp.newFile("in.pdf");
		try (PDDocument d = new PDDocument()) {
			for (int[][] items : pages) {
				PDPage p = new PDPage(new PDRectangle(72, 72));
				d.addPage(p);
				try (PDPageContentStream s = new PDPageContentStream(d, p)) {
					for (int[] it : items) {
						if (images) {
							BufferedImage b = new BufferedImage(it[1], it[2], BufferedImage.TYPE_INT_RGB);
							// Visits every pixel once: x runs over w*h, with column x % w and row
							// x / w, so for w=3, h=2 the value x=4 sets pixel (1,1).
							for (int x = 0; x < it[1] * it[2]; x++) {
								b.setRGB(x % it[1], x / it[1], it[0]);
							}
							s.drawImage(LosslessFactory.createFromImage(d, b), 0, 0, it[1], it[2]);
						} else {
							s.setNonStrokingColor(new Color(it[0]));
							s.addRect(0, 0, it[1], it[2]);
							s.fill();
						}
					}
				}
			}
			d.save(f);
		}
		return f;
	}//pdf

	// Runs a job as a caller does and returns the output folder.
	File run(File in, Consumer<NORRILOR> job) throws Exception {
		
		File out = tmp.newFolder("out");
		NORRILOR norrilor = new NORRILOR();
		norrilor.Set_Obj_NORRILOR(in.getPath(), out.getPath());
		job.accept(norrilor);
		return out;
	}//run

	@Test
	public void extractsImagesNumberedAcrossPages() throws Exception {
		
		// Three images lie across two pages, and the expected names count them from 1 across the
		// whole document in page order: in_image_1 to in_image_3.
		int[][][] pages = { { { 0xFF0000, 3, 2 } }, { { 0x00FF00, 5, 4 }, { 0x0000FF, 2, 6 } } };
		File out = run(pdf(true, pages), NORRILOR::ExtractImages_from_pdf);
		int n = 0;
		for (int[][] items : pages) {
			for (int[] it : items) {
				BufferedImage b = ImageIO.read(new File(out, "in_image_" + ++n + ".png"));
				assertEquals(it[1], b.getWidth());
				assertEquals(it[2], b.getHeight());
				// getRGB returns ARGB, so the mask drops the alpha byte before comparing.
				assertEquals(it[0], b.getRGB(0, 0) & 0xFFFFFF);
			}
		}
		assertEquals(n, out.list().length);
	}//extractsImagesNumberedAcrossPages

	@Test
	public void extractFromMissingFileWritesNothing() throws Exception {
		
		// This file is never created, so the job gets a path that does not exist.
		File out = run(new File(tmp.getRoot(), "missing.pdf"), NORRILOR::ExtractImages_from_pdf);
		assertEquals(0, out.list().length);
	}//extractFromMissingFileWritesNothing

	@Test
	public void rendersEveryPageAt600Dpi() throws Exception {
		
		String arch = System.getProperty("os.arch");
		// Skips the test instead of failing it on other architectures.
		Assume.assumeTrue("page rendering needs x86-64: JNA 4.1.0 has no library for " + arch, arch.matches("amd64|x86_64"));
		int[][][] pages = { { { 0xFF0000, 36, 36 } }, { { 0x0000FF, 36, 36 } } };
		File out = run(pdf(false, pages), NORRILOR::Convert_PDF_to_Png);
		for (int i = 0; i < pages.length; i++) {
			BufferedImage b = ImageIO.read(new File(out, "in_page_" + i + ".png"));
			// A 72-point page is one inch, so at 600 dpi it becomes 600 x 600 pixels; page files
			// count from 0, unlike image files.
			assertEquals(600, b.getWidth());
			assertEquals(600, b.getHeight());
			// The square fills the lower left quarter of the page; the rest stays white.
			assertEquals(pages[i][0][0], b.getRGB(150, 450) & 0xFFFFFF);
			// Image rows run downward while PDF y runs upward, so (450,150) lies in the upper
			// right quarter, outside the 300-pixel square.
			assertEquals(0xFFFFFF, b.getRGB(450, 150) & 0xFFFFFF);
		}
		assertEquals(pages.length, out.list().length);
	}//rendersEveryPageAt600Dpi

	@Test
	public void renderOfNonPdfWritesNothing() throws Exception {
		
		File in = tmp.newFile("in.pdf");
		// Plain text with no PDF header, so loading fails.
		Files.writeString(in.toPath(), "not a pdf");
		assertEquals(0, run(in, NORRILOR::Convert_PDF_to_Png).list().length);
	}//renderOfNonPdfWritesNothing
}//NORRILORTest
