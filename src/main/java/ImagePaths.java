// Paths of the eight info panel frames: corners, divider caps and edges (EquipmentPanel.drawPanel).
public final class ImagePaths {
    /**
     * Callers pick frames by index, so the order of these paths must not change.
     */
    public static final String[] paths = {
            "/sys/new/infoBG/c0.png", "/sys/new/infoBG/c1.png", "/sys/new/infoBG/c2.png", "/sys/new/infoBG/c3.png",
            "/sys/new/infoBG/e4.png", "/sys/new/infoBG/e5.png", "/sys/new/infoBG/e6.png", "/sys/new/infoBG/e7.png"};
}
