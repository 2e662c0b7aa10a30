/*
 * A function tied to a MutablePropertyDescriptor that reports whether it has context receivers.
 */
package metadata.descriptors;

public interface PropertyOwner extends FunctionDescriptor {
     MutablePropertyDescriptor getProperty();
     boolean hasContextReceivers();
}
