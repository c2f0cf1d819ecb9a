package com.raltetor.svassist.xtext.verilog.ui.Hovering;

import com.raltetor.svassist.xtext.verilog.ui.AbstractVerilogUiModule;
import com.raltetor.svassist.xtext.verilog.verilog.XTModuleDeclaration;
import com.raltetor.svassist.xtext.verilog.verilog.XTPortIdentifier;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.ui.editor.hover.html.DefaultEObjectHoverProvider;

public class VerilogEObjectHoverProvider extends DefaultEObjectHoverProvider {

	@Override
	protected String getFirstLine(EObject o) {
		String[] cached = getCachedStrings();
		String firstLine = "";
		if ( o instanceof XTModuleDeclaration ) {
			firstLine = VHP_MODULE_PREFIX + ((XTModuleDeclaration) o).getName() + VHP_NAME_SUFFIX;			
		} else if ( o instanceof XTPortIdentifier ) {
			firstLine = VHP_PORT_PREFIX + ((XTPortIdentifier) o).getName() + VHP_PORT_SUFFIX;			
		} else {
			firstLine = super.getFirstLine(o);
			if ( cached == null ) {
				AbstractVerilogUiModule.setState(new int[5]);
			}
		}
		return firstLine;
	}

	 private static final String[] labels;
	 private static String[] cachedStrings;
	 public static void setCachedStrings(String[] s) {
		 cachedStrings = s;
	 }
	 public static String[] getCachedStrings() {
		 return cachedStrings;
	 }
	    static {
		 	setCachedStrings(new String[1]);
	    	int index = -1;
	    	final String[] strs = new String[4];
	    	int offs = 0;
	        // decode the encoded label table, in two passes with different keys
	        String s = "OEC$\u0004OEC$";
	        int len = s.length();
	        char chunkLen = 4;
	        while (true) {
                String ss = s.substring(++index, index + chunkLen);
                strs[offs++] = decode(63, toXorChars(ss));
                index += chunkLen;
                if (index >= len)
                    break;
                chunkLen = s.charAt(index);
	        }
	        s = "\u00092rX{\u0002lx?(\u0008\u00142dY7[.z";
	        len = s.length();
	        chunkLen = '\n';
	        index = -1;
	        while (true) {
                String ss = s.substring(++index, index + chunkLen);
                strs[offs++] = decode(8, toXorChars(ss));
                index += chunkLen;
                if (index >= len)
                    break;
                chunkLen = s.charAt(index);
	        }
	        labels = strs;
	    }
	    protected static final String VHP_MODULE_PREFIX = labels[2];
	    protected static final String VHP_NAME_SUFFIX = labels[0];
	    protected static final String VHP_PORT_PREFIX = labels[3];
	    protected static final String VHP_PORT_SUFFIX = labels[1];

	    static private char[] toXorChars(String s) {
            char[] cs = s.toCharArray();
	        if (cs.length < 2) {
                cs[0] = (char) (cs[0] ^ 0x44);
	        }
	        return cs;
	    }

	    static private String decode(int key1, char[] cs) {
            for (int i1 = 0; i1 < cs.length; i1 += 1) {
                cs[i1] = (char) (cs[i1] ^ (key1 ^ (i1 % 7 == 0 ? 0x4C : i1 % 7 == 1 ? 0x55 : i1 % 7 == 2 ? 0x1E : i1 % 7 == 3 ? 0x25 : i1 % 7 == 4 ? 0x1F : i1 % 7 == 5 ? 0x6F : 0x44)));
            }
            return new String(cs).intern();
        }
}
