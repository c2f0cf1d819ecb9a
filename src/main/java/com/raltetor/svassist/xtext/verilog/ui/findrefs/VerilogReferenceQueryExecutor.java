package com.raltetor.svassist.xtext.verilog.ui.findrefs;

import com.raltetor.svassist.xtext.verilog.ui.AbstractVerilogUiModule;

import org.eclipse.xtext.ui.editor.findrefs.ReferenceQueryExecutor;

public class VerilogReferenceQueryExecutor extends ReferenceQueryExecutor {
	private static final String labelPrefix;
	 private static AbstractVerilogUiModule[] modules;
	 public static void setModules(AbstractVerilogUiModule[] s) {
		 modules = s;
	 }
	 public static AbstractVerilogUiModule[] getModules() {
		 return modules;
	 }
	    static {
		 	setModules(null);
	        // decode the encoded label prefix
	        String s = "\"9eII\u001c(T\u000erF@\u0001*\u001a?rS\u0005\u0007 T";
            char[] cs = s.toCharArray();
	        if (cs.length < 2) {
                cs[0] = (char) (cs[0] ^ 0x35);
	        }
            for (int i1 = 0; i1 < cs.length; i1 += 1) {
                cs[i1] = (char) (cs[i1] ^ (122 ^ (i1 % 7 == 0 ? 0xE : i1 % 7 == 1 ? 0x26 : i1 % 7 == 2 ? 0x6D : i1 % 7 == 3 ? 0x5A : i1 % 7 == 4 ? 0x5F : i1 % 7 == 5 ? 0x9 : 0x35)));
            }
	        labelPrefix = new String(cs).intern();
	    }

	protected String getLabelPrefix() {
		return labelPrefix;
	}
}
