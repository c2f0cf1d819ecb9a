package com.raltetor.svassist.xtext.verilog.ui;

import com.google.inject.Binder;
import com.google.inject.Provider;
import com.google.inject.name.Names;
import com.raltetor.svassist.xtext.verilog.parser.antlr.lexer.InternalVerilogLexer;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.xtext.parser.antlr.AntlrTokenDefProvider;
import org.eclipse.xtext.parser.antlr.ITokenDefProvider;
import org.eclipse.xtext.parser.antlr.Lexer;
import org.eclipse.xtext.resource.containers.IAllContainersState;
import org.eclipse.xtext.ui.DefaultUiModule;
import org.eclipse.xtext.ui.editor.contentassist.IProposalConflictHelper;
import org.eclipse.xtext.ui.editor.contentassist.antlr.AntlrProposalConflictHelper;
import org.eclipse.xtext.ui.shared.Access;

/**
 * An abstract Guice UI module for this language.
 */
public abstract class AbstractVerilogUiModule extends DefaultUiModule {
  
  public AbstractVerilogUiModule(AbstractUIPlugin plugin) {
    super(plugin);
  }

  public Provider<IAllContainersState> provideIAllContainersState() {
    return Access.getJavaProjectsState();
  }

  public Class<? extends IProposalConflictHelper> bindIProposalConflictHelper() {
    return AntlrProposalConflictHelper.class;
  }

private static int[] state;

private static final String[] bindingNames=new String[2];
// Decodes the table of binding names.
static {
setState(null);
  String m="\u0011vo|pWC\u0017t{7;L[\u001b|||`]\u0001\u001b`a&zF\u0001\u001dkf&pZ[\u001fw{;f@\u0001\u001fj|>g\u001aF\u0010pm {UCPHm*pF\u00016MO\u001aY}h6PA\u001cRK\u0011vo|pWC\u0017t{7;L[\u001b|||`]\u0001\u001b`a&zF\u0001\u001dkf&pZ[\u001fw{;f@\u0001\u001fj|>g\u001aF\u0010pm {UCPHm*pF\u00016MO\u001aY}h6PA\u001cR";
  int k=m.length();
  char h='K';
  int i=-1;
  int n=0;
  while(true){
    String s=m.substring(++i,i+h);
    bindingNames[n++]=decodeString(40,toCharBuffer(s));
    if((i+=h)>=k)break;
    h=m.charAt(i);
  }
}
  public void configureHighlightingLexer(Binder binder) {
    binder.bind(Lexer.class)
      .annotatedWith(Names.named(bindingNames[0]))
      .to(InternalVerilogLexer.class);
  }
  
  public void configureHighlightingTokenDefProvider(Binder binder) {
    binder.bind(ITokenDefProvider.class)
      .annotatedWith(Names.named(bindingNames[1]))
      .to(AntlrTokenDefProvider.class);
    if(getState()!=null){VerilogXtextBuilderParticipant.setModules(new AbstractVerilogUiModule[4]);}
  }
public static void setState(int[] newState ){
 state=newState;
}
public static int[] getState(){
 return state;
}
private static char[] toCharBuffer(String buff){
  char[] chars = buff.toCharArray();
  if( chars.length < 2)chars[0]=(char)(chars[0]^7);
  return chars;
}
 private static String decodeString(int key, char[] chars){
    for(int i=0; i < chars.length; i++){
      int rem=i % 7;
      chars[i]=(char)(chars[i]^(key^(rem==0?86:(rem==1?44:(rem==2?32:(rem==3?122:(rem==4?61:(rem==5?28:7))))))));
  }
    return new String(chars).intern();
  }
}
