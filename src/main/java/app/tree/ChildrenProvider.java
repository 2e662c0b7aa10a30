/*
 * Adapts DescriptorTree.childrenOf to Traversal.Neighbors, so traversals over ClassDescriptor
 * nodes visit each descriptor's children.
 */
package app.tree;

import app.graph.Traversal;
import metadata.descriptors.ClassDescriptor;

class ChildrenProvider implements Traversal.Neighbors {
    public static final ChildrenProvider INSTANCE = new ChildrenProvider();

    public ChildrenProvider() {
    }

    @Override
    public Iterable getNeighbors(Object node) {
        return DescriptorTree.childrenOf((ClassDescriptor) node);
    }
}
