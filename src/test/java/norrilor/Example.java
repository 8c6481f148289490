package norrilor;

/**
 * Example of a caller: java norrilor.Example <pdfIn> <imgOutDir>. Writes the PDF's images and pages
 * as PNG files into imgOutDir.
 */
public class Example {

	public static void main(String[] args) {
		
		NORRILOR norrilor = new NORRILOR();
		norrilor.Set_Obj_NORRILOR(args[0], args[1]);
		norrilor.ExtractImages_from_pdf();
		norrilor.Convert_PDF_to_Png();
	}//main
}//Example
