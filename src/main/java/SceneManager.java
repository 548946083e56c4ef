// Records which scene takes the keys: 2 the tab strip, 3 a page.
public final class SceneManager {
    /**
     * StartTest expects 3 while a page is open and 2 after BACK.
     */
    public static int scene;

    public static void setScene(int next) {
        scene = next;
    }
}
