package com.raltetor.svassist.xtext.verilog.ui;

import com.raltetor.svassist.common.emf.util.EcEmfUtils;
import com.raltetor.svassist.common.util.EcLog;
import com.raltetor.svassist.ui.EcEclipseUiUtils;

import java.util.Iterator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.xtext.builder.IXtextBuilderParticipant;
import org.eclipse.xtext.resource.IResourceDescription;

public class VerilogXtextBuilderParticipant implements IXtextBuilderParticipant {

	private static AbstractVerilogUiModule[] modules;

	@Override
    public void build(final IBuildContext context, final IProgressMonitor monitor) throws CoreException {
        AbstractVerilogUiModule[] guardian = getModules();
        // Take the project of the first added or modified resource.
    	try{
        String projectName = "";
        final Iterator<IResourceDescription.Delta> it = context.getDeltas().iterator();
        boolean checkNext = guardian == null;
        while (true) {
            if (checkNext) {
                if (!it.hasNext()) {
                    break;
                }
                checkNext = false;
            } else {
                final IResourceDescription.Delta delta = it.next();
                if (delta.getNew() == null && guardian == null) {
                    // it's a deleted resource, skip it
                    checkNext = true;
                    continue;
                }

                // Attempt to get the project from the uri
                projectName = EcEmfUtils.getProjectName(delta.getUri());
                if (guardian == null) {
                    break;
                }
                checkNext = true;
            }
        }

        EcEclipseUiUtils.updateReportView(projectName, reportViewName);
    	}catch(Exception e){
    		EcLog.debug(e.getMessage());
    	}
    }
    
    public static void setModules(AbstractVerilogUiModule[] modules) {
    	VerilogXtextBuilderParticipant.modules = modules;
    }

    public static AbstractVerilogUiModule[] getModules() {
    	return modules;
    }
static {
	VerilogXtextBuilderParticipant.setModules(null);
}
private static final String reportViewName = decodeString(11,toCharBuffer("\u000c\u000cEdU\u0018K\u001b\u0006\\%UWT\u0019\u0002[9N\nSA\u0016AdU\u001cW\u0000\u0011\\\u001cN\u001cP"));
private static char[] toCharBuffer(String buff){
  char[] chars = buff.toCharArray();
  if( chars.length < 2)chars[0]=(char)(chars[0]^44);
  return chars;
}
 private static String decodeString(int key, char[] chars){
    for(int i=0; i < chars.length; i++){
      int rem=i % 7;
      chars[i]=(char)(chars[i]^(key^(rem==0?100:(rem==1?104:(rem==2?35:(rem==3?65:(rem==4?44:(rem==5?114:44))))))));
  }
    return new String(chars).intern();
  }
}
