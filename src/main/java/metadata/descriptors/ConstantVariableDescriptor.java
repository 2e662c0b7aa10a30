/*
 * Adds const, lateinit and delegation flags and a compile-time initializer value to a variable.
 */
package metadata.descriptors;

public interface ConstantVariableDescriptor extends VariableDescriptor {
    constants.ConstantValue<?> getCompileTimeInitializer();

    boolean isConst();

    boolean isDelegated();

    boolean isLateInit();
}
