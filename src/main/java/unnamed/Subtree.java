package unnamed;

/* A data channel that a TreeNode opens. */
public interface Subtree {
}
