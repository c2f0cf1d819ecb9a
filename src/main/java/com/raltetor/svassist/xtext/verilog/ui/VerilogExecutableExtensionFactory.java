package com.raltetor.svassist.xtext.verilog.ui;

import com.google.inject.Injector;
import com.raltetor.svassist.xtext.verilog.ui.internal.VerilogActivator;

import org.eclipse.xtext.ui.guice.AbstractGuiceAwareExecutableExtensionFactory;
import org.osgi.framework.Bundle;

public class VerilogExecutableExtensionFactory extends AbstractGuiceAwareExecutableExtensionFactory {

	private static final String injectorName = decodeString(122,toCharBuffer("*`.n\u0016GA=j7/\u0016\u0008^?n03\rUYgw7%\u001cR\u0003?j1)\u0008IJgY&2\rJB."));
    
	@Override
	protected Bundle getBundle() {
		return VerilogActivator.getInstance().getBundle();
	}
	
	@Override
	protected Injector getInjector() {
		return VerilogActivator.getInstance().getInjector(injectorName );
	}
	
	private static char[] toCharBuffer(String buff){
	  char[] chars = buff.toCharArray();
	  if( chars.length < 2)chars[0]=(char)(chars[0]^87);
	  return chars;
	}
	 private static String decodeString(int key, char[] chars){
	    for(int i=0; i < chars.length; i++){
	      int rem=i % 7;
	      chars[i]=(char)(chars[i]^(key^(rem==0?51:(rem==1?117:(rem==2?57:(rem==3?58:(rem==4?30:(rem==5?92:87))))))));
	  }
	    return new String(chars).intern();
	  }
}
