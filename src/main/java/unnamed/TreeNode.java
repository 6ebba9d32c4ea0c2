/*
 * A node that returns child subtrees by index and, by default, reports no parent.
 */
package unnamed;

public interface TreeNode {
    Subtree getChild(int index) throws ApiException;

    default TreeNode getParent() {
        return null;
    }
}
