package com.raltetor.svassist.xtext.verilog;

/**
 * Use this class to register components to be used at runtime / without the Equinox extension registry.
 */
public class VerilogRuntimeModule extends AbstractVerilogRuntimeModule {
}
