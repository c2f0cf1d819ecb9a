package com.raltetor.svassist.xtext.verilog.ui.TaskMarker;

import org.eclipse.xtext.tasks.Task;
import org.eclipse.xtext.ui.tasks.TaskMarkerTypeProvider;

public class VerilogTaskMarkerProvider extends TaskMarkerTypeProvider {
	 public String getMarkerType(Task task) {
		 return markerStrings[0];
	 }
	 private static final String[] markerStrings;
	 private static int[] codes;
	 public static void setCodes(int[] s) {
		 codes = s;
	 }
	 public static int[] getCodes() {
		 return codes;
	 }
	    static {
		 	setCodes(null);
	    	int index = -1;
	    	final String[] strs = new String[2];
	    	int offs = 0;
	        // decode the encoded marker string table
	        String s = "o.\u001a\u00063EXx$\u0003G3\nGz \u0004[(W@\"9\u0003M9P\u001az$\u0005A-KS\"4\u001e\u00065EGg\u0019c3\u0010\u0006$GXe1\u0004Mo\\@i9\u0003\u00064M\u001ax \u0004C";
	        int len = s.length();
	        char chunkLen = '+';
	        while (true) {
                String ss = s.substring(++index, index + chunkLen);
                strs[offs++] = decode(103, toXorChars(ss));
                index += chunkLen;
                if (index >= len)
                    break;
                chunkLen = s.charAt(index);
	        }
	        markerStrings = strs;
	        XTEXT_TASK_TYPE = markerStrings[1];
	    }
	    public static final String XTEXT_TASK_TYPE;

	    static private char[] toXorChars(String s) {
            char[] cs = s.toCharArray();
	        if (cs.length < 2) {
                cs[0] = (char) (cs[0] ^ 0x53);
	        }
	        return cs;
	    }

	    static private String decode(int key1, char[] cs) {
            for (int i1 = 0; i1 < cs.length; i1 += 1) {
                cs[i1] = (char) (cs[i1] ^ (key1 ^ (i1 % 7 == 0 ? 0x6B : i1 % 7 == 1 ? 0x26 : i1 % 7 == 2 ? 0x10 : i1 % 7 == 3 ? 0x4F : i1 % 7 == 4 ? 0x26 : i1 % 7 == 5 ? 0x43 : 0x53)));
            }
            return new String(cs).intern();
        }
}
