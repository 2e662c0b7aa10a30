/*
 * Double-dispatch interface with one visit method per descriptor kind; R is the result type and D
 * is the data argument that accept takes alongside the visitor.
 */
package metadata.descriptors;

public interface DescriptorVisitor<R, D> {
    R visitPackageFragmentDescriptor(PackageFragmentDescriptor packageFragmentDescriptor, D d);

    R visitPackageViewDescriptor(PackageViewDescriptor packageViewDescriptor, D d);

    R visitFunctionDescriptor(FunctionDescriptor functionDescriptor, D d);

    R visitReceiverParameterDescriptor(ReceiverParameterDescriptor receiverParameterDescriptor, D d);

    R visitClassDescriptor(ClassDescriptor classDescriptor, D d);

    R visitConstructorDescriptor(ConstructorDescriptor constructorDescriptor, D d);

    R visitScriptDescriptor(ScriptDescriptor scriptDescriptor, D d);

    /**
     * Type aliases arrive as CounterBinding rather than as a dedicated descriptor type.
     */
    R visitTypeAliasDescriptor(CounterBinding counterBinding, D d);

    /**
     * Properties arrive as MutablePropertyDescriptor, while getters and setters have their own
     * methods below.
     */
    R visitPropertyDescriptor(MutablePropertyDescriptor mutablePropertyDescriptor, D d);

    R visitPropertyGetterDescriptor(PropertyGetterDescriptor propertyGetterDescriptor, D d);

    R visitPropertySetterDescriptor(PropertySetterDescriptor propertySetterDescriptor, D d);

    R visitValueParameterDescriptor(ValueParameterDescriptor valueParameterDescriptor, D d);

    R visitTypeParameterDescriptor(TypeParameterDescriptor typeParameterDescriptor, D d);
}
