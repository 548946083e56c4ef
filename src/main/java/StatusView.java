// The focus of the status page: 1 while a role is chosen, 2 while its attribute rows are.
public final class StatusView {
    /**
     * StatusTest sees 2 after FIRE, DOWN and 1 again after a commit.
     */
    public byte focusArea;
}
