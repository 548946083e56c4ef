import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws this screen's framed panels, bars, two-row sliders and tab strip, and tracks the selected
 * tab and menu state. Most images load on first use and stay cached in fields.
 */
public final class EquipmentPanel {
    private Image panelImage;

    private Image[] cutBorderImages;

    private Image cardImage;

    private Image[] infoMenuFrames;

    private Image infoSelectImg;

    private Image[] digitImages;

    private Image arrowImage;

    private Image expImg;

    private Image arrowImage2;

    private Image[] arrowImages;

    private Image borderImage2;

    private Image borderTopTile;

    private Image borderBottomCorner;

    private Image borderSideTile;

    private Image[] infoParamFrames;

    private byte infoParamCount = 8;

    private Image barCapImage;

    private Image barEdgeImage;

    private Image rectCornerImage;

    private Image rectSideImage;

    private Image rectTopImage;

    private byte pageIndex;

    private byte cursorPos;

    private byte columnOffset = 0;

    private byte mode;

    public byte menuState;

    public static byte layoutMode;

    private byte[][] byteGrid = null;

    private boolean active;

    private byte arrowOffset;

    /**
     * Draws the two side images and the three numbers role.labels[0..2] beside them. Cut-image
     * mode takes digits from an image array; otherwise they come from one strip.
     */
    private void drawSideButtons(Graphics panelGraphics, Role role, int panelX, int positionY1) {
        panelGraphics.drawImage(arrowImage, panelX, positionY1, 20);
        panelGraphics.drawImage(expImg, panelX, positionY1 + 21, 20);
        if (GameMIDlet.self.cutImg) {
            GraphicsUtil.drawLabel(panelGraphics, role.labels[0], panelX + 40, positionY1 + 1, cutBorderImages, 6, 24);
        } else {
            GraphicsUtil.drawLabel(panelGraphics, role.labels[0], panelX + 40, positionY1 + 1, this.panelImage, 6, 7, 24);
        }
        if (GameMIDlet.self.cutImg) {
            GraphicsUtil.drawLabel(panelGraphics, role.labels[1], panelX + 40, positionY1 + 16, cutBorderImages, 6, 24);
        } else {
            GraphicsUtil.drawLabel(panelGraphics, role.labels[1], panelX + 40, positionY1 + 16, this.panelImage, 6, 7, 24);
        }
        if (GameMIDlet.self.cutImg) {
            GraphicsUtil.drawLabel(panelGraphics, role.labels[2], panelX + 40, positionY1 + 30, cutBorderImages, 6, 24);
        } else {
            GraphicsUtil.drawLabel(panelGraphics, role.labels[2], panelX + 40, positionY1 + 30, this.panelImage, 6, 7, 24);
        }
    }

    public static void drawSlider(Graphics sliderGraphics, Role role, Image sliderImage, int trackWidth, int positionX1, int positionY1) {
        // The fill is the value's share of the inner track, which is trackWidth-2 after a
        // one-pixel border on each side. With labels[3] = 50, labels[33] = 100 and trackWidth 42
        // this gives 50*40/100 = 20 pixels. labels[33] and labels[34] must be nonzero or the
        // integer division throws ArithmeticException.
        short fillWidthHp = (short) (role.labels[3] * (trackWidth - 2) / role.labels[33]);
        short fillWidthMp = (short) (role.labels[5] * (trackWidth - 2) / role.labels[34]);
        int hpBarX = positionX1;
        int hpBarY = positionY1 + 8;
        int mpBarX = positionX1;
        int mpBarY = positionY1 + 21;
        // The two short diagonal strokes sit at the track centre, between the current-value label
        // and the maximum label.
        sliderGraphics.setColor(3539200);
        sliderGraphics.drawLine(positionX1 + trackWidth / 2 - 2, positionY1 + 6, positionX1 + trackWidth / 2 + 2, positionY1 + 2);
        sliderGraphics.drawLine(positionX1 + trackWidth / 2 - 2, positionY1 + 19, positionX1 + trackWidth / 2 + 2, positionY1 + 15);
        sliderGraphics.setColor(5709583);
        sliderGraphics.drawRect(hpBarX, hpBarY, trackWidth, 3);
        sliderGraphics.drawRect(mpBarX, mpBarY, trackWidth, 3);
        // The empty track lines go first so the fill drawn below overwrites them from the left.
        sliderGraphics.setColor(9830400);
        sliderGraphics.drawLine(hpBarX + 1, hpBarY + 1, hpBarX + 1 + trackWidth - 2, hpBarY + 1);
        sliderGraphics.drawLine(hpBarX + 1, hpBarY + 2, hpBarX + 1 + trackWidth - 2, hpBarY + 2);
        sliderGraphics.setColor(2509969);
        sliderGraphics.drawLine(mpBarX + 1, mpBarY + 1, mpBarX + 1 + trackWidth - 2, mpBarY + 1);
        sliderGraphics.drawLine(mpBarX + 1, mpBarY + 2, mpBarX + 1 + trackWidth - 2, mpBarY + 2);
        // A zero or negative fill leaves only the empty track.
        if (fillWidthHp > 0) {
            sliderGraphics.setColor(16764108);
            sliderGraphics.drawLine(hpBarX + 1, hpBarY + 1, hpBarX + 1 + fillWidthHp, hpBarY + 1);
            sliderGraphics.setColor(16742006);
            sliderGraphics.drawLine(hpBarX + 1, hpBarY + 2, hpBarX + 1 + fillWidthHp, hpBarY + 2);
        }
        if (fillWidthMp > 0) {
            sliderGraphics.setColor(14543359);
            sliderGraphics.drawLine(mpBarX + 1, mpBarY + 1, mpBarX + 1 + fillWidthMp, mpBarY + 1);
            sliderGraphics.setColor(10469887);
            sliderGraphics.drawLine(mpBarX + 1, mpBarY + 2, mpBarX + 1 + fillWidthMp, mpBarY + 2);
        }
        // The current value is drawn left of centre and the maximum at the track's right end. The
        // second row is 13 pixels below the first.
        GraphicsUtil.drawLabel(sliderGraphics, role.labels[3], positionX1 + trackWidth / 2 - 3, positionY1, sliderImage, 6, 7, 24);
        GraphicsUtil.drawLabel(sliderGraphics, role.labels[33], positionX1 + trackWidth, positionY1, sliderImage, 6, 7, 24);
        GraphicsUtil.drawLabel(sliderGraphics, role.labels[5], positionX1 + trackWidth / 2 - 3, positionY1 + 13, sliderImage, 6, 7, 24);
        GraphicsUtil.drawLabel(sliderGraphics, role.labels[34], positionX1 + trackWidth, positionY1 + 13, sliderImage, 6, 7, 24);
    }

    /**
     * This does the same drawing as drawSlider, but the numbers come from an image array, matching
     * cut-image mode.
     */
    public static void drawSliderFromArray(Graphics sliderGraphics, Role role, Image[] sliderImages, int trackWidth, int positionX1, int positionY1) {
        short fillWidthHp = (short) (role.labels[3] * (trackWidth - 2) / role.labels[33]);
        short fillWidthMp = (short) (role.labels[5] * (trackWidth - 2) / role.labels[34]);
        int hpBarX = positionX1;
        int hpBarY = positionY1 + 8;
        int mpBarX = positionX1;
        int mpBarY = positionY1 + 21;
        sliderGraphics.setColor(3539200);
        sliderGraphics.drawLine(positionX1 + trackWidth / 2 - 2, positionY1 + 6, positionX1 + trackWidth / 2 + 2, positionY1 + 2);
        sliderGraphics.drawLine(positionX1 + trackWidth / 2 - 2, positionY1 + 19, positionX1 + trackWidth / 2 + 2, positionY1 + 15);
        sliderGraphics.setColor(5709583);
        sliderGraphics.drawRect(hpBarX, hpBarY, trackWidth, 3);
        sliderGraphics.drawRect(mpBarX, mpBarY, trackWidth, 3);
        sliderGraphics.setColor(9830400);
        sliderGraphics.drawLine(hpBarX + 1, hpBarY + 1, hpBarX + 1 + trackWidth - 2, hpBarY + 1);
        sliderGraphics.drawLine(hpBarX + 1, hpBarY + 2, hpBarX + 1 + trackWidth - 2, hpBarY + 2);
        sliderGraphics.setColor(2509969);
        sliderGraphics.drawLine(mpBarX + 1, mpBarY + 1, mpBarX + 1 + trackWidth - 2, mpBarY + 1);
        sliderGraphics.drawLine(mpBarX + 1, mpBarY + 2, mpBarX + 1 + trackWidth - 2, mpBarY + 2);
        if (fillWidthHp > 0) {
            sliderGraphics.setColor(16764108);
            sliderGraphics.drawLine(hpBarX + 1, hpBarY + 1, hpBarX + 1 + fillWidthHp, hpBarY + 1);
            sliderGraphics.setColor(16742006);
            sliderGraphics.drawLine(hpBarX + 1, hpBarY + 2, hpBarX + 1 + fillWidthHp, hpBarY + 2);
        }
        if (fillWidthMp > 0) {
            sliderGraphics.setColor(14543359);
            sliderGraphics.drawLine(mpBarX + 1, mpBarY + 1, mpBarX + 1 + fillWidthMp, mpBarY + 1);
            sliderGraphics.setColor(10469887);
            sliderGraphics.drawLine(mpBarX + 1, mpBarY + 2, mpBarX + 1 + fillWidthMp, mpBarY + 2);
        }
        GraphicsUtil.drawLabel(sliderGraphics, role.labels[3], positionX1 + trackWidth / 2 - 3, positionY1, sliderImages, 6, 24);
        GraphicsUtil.drawLabel(sliderGraphics, role.labels[33], positionX1 + trackWidth, positionY1, sliderImages, 6, 24);
        GraphicsUtil.drawLabel(sliderGraphics, role.labels[5], positionX1 + trackWidth / 2 - 3, positionY1 + 13, sliderImages, 6, 24);
        GraphicsUtil.drawLabel(sliderGraphics, role.labels[34], positionX1 + trackWidth, positionY1 + 13, sliderImages, 6, 24);
    }

    private void drawBorder(Graphics graphics1, int y, int height, int style) {
        // Styles 0 and 1 each choose a corner image, loaded once until resetState clears
        // borderLoaded. Any other style only prints a message.
        switch (style) {
            case 0:
                if (!this.borderLoaded) {
                    this.borderImage2 = GraphicsUtil.loadImage("/sys/new/sysBorder/beauty.png");
                    this.borderLoaded = true;
                }
                break;
            case 1:
                if (!this.borderLoaded) {
                    this.borderImage2 = GraphicsUtil.loadImage("/sys/new/sysBorder/simple.png");
                    this.borderLoaded = true;
                }
                break;
            default:
                System.out.println("drawBorder 传入参数错误");
                break;
        }
        if (this.borderTopTile == null) {
            this.borderTopTile = GraphicsUtil.loadImage("/sys/new/sysBorder/th.png");
        }
        if (this.borderBottomCorner == null) {
            this.borderBottomCorner = GraphicsUtil.loadImage("/sys/new/sysBorder/lbc.png");
        }
        if (this.borderSideTile == null) {
            this.borderSideTile = GraphicsUtil.loadImage("/sys/new/sysBorder/lv.png");
        }
        // The clip is reset to the whole screen so an earlier clip does not cut off the border.
        graphics1.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
        // Edges are laid in 5-pixel tiles. The count is cast to byte, so a width above 639 wraps
        // negative and draws no tiles. The height loop below has the same limit.
        for (byte j = 0; j < (byte) (GameData.screenWidth / 5); j++) {
            graphics1.drawImage(this.borderTopTile, 0 + j * 5, y, 20);
            // The bottom edge reuses the top tile turned 180 degrees (transform 3), anchored
            // BOTTOM|LEFT at y+height.
            graphics1.drawRegion(this.borderTopTile, 0, 0, this.borderTopTile.getWidth(), this.borderTopTile.getHeight(), 3, 0 + j * 5, y + height, 36);
        }
        for (byte i = 0; i < (byte) (height / 5); i++) {
            graphics1.drawImage(this.borderSideTile, 0, y + i * 5, 20);
            // The right edge is the left tile mirrored (transform 2), anchored TOP|RIGHT at the
            // screen edge.
            graphics1.drawRegion(this.borderSideTile, 0, 0, this.borderSideTile.getWidth(), this.borderSideTile.getHeight(), 2, GameData.screenWidth, y + i * 5, 24);
        }
        this.borderImage2 = GraphicsUtil.loadImage("/sys/new/sysBorder/beauty.png");
        // Corners go last so they cover the ends of the edge tiles.
        graphics1.drawImage(this.borderImage2, 0, y, 20);
        graphics1.drawRegion(this.borderImage2, 0, 0, this.borderImage2.getWidth(), this.borderImage2.getHeight(), 2, GameData.screenWidth, y, 24);
        graphics1.drawImage(this.borderBottomCorner, 0, y + height, 36);
        graphics1.drawRegion(this.borderBottomCorner, 0, 0, this.borderBottomCorner.getWidth(), this.borderBottomCorner.getHeight(), 2, GameData.screenWidth, y + height, 40);
    }

    boolean borderLoaded = false;

    private Image borderImage;

    private void drawPanel(Graphics panelGraphics, int panelX, int y, int panelW, int panelH) {
        // Frames are loaded on first use from the first infoParamCount entries of
        // ImagePaths.paths. The drawing below uses indices 0 to 7, so infoParamCount must stay at
        // least 8.
        if (this.infoParamFrames == null) {
            this.infoParamFrames = new Image[this.infoParamCount];
            for (int i = 0; i < this.infoParamCount; i++) {
                this.infoParamFrames[i] = GraphicsUtil.loadImage(ImagePaths.paths[i]);
            }
        }
        // The background fill goes first, then the edge tiles, then the corners and centre pieces
        // on top.
        panelGraphics.setColor(8886883);
        panelGraphics.fillRect(panelX, y, panelW, panelH);
        for (byte j = 0; j < (byte) (panelW / 5); j++) {
            panelGraphics.drawImage(this.infoParamFrames[6], panelX + j * 5, y, 20);
            panelGraphics.drawImage(this.infoParamFrames[7], panelX + j * 5, y + panelH, 36);
        }
        for (byte i = 0; i < (byte) (panelH / 5); i++) {
            panelGraphics.drawImage(this.infoParamFrames[4], panelX, y + i * 5, 20);
            // Frame 5 is a vertical divider centred on the panel (anchor 17, TOP|HCENTER).
            panelGraphics.drawImage(this.infoParamFrames[5], panelX + panelW / 2, y + i * 5, 17);
            panelGraphics.drawRegion(this.infoParamFrames[4], 0, 0, this.infoParamFrames[4].getWidth(), this.infoParamFrames[4].getHeight(), 0, panelX + panelW, y + i * 5, 24);
        }
        panelGraphics.drawImage(this.infoParamFrames[0], panelX, y, 20);
        panelGraphics.drawRegion(this.infoParamFrames[0], 0, 0, this.infoParamFrames[0].getWidth(), this.infoParamFrames[0].getHeight(), 2, panelX + panelW, y, 24);
        panelGraphics.drawImage(this.infoParamFrames[1], panelX, y + panelH, 36);
        panelGraphics.drawRegion(this.infoParamFrames[1], 0, 0, this.infoParamFrames[1].getWidth(), this.infoParamFrames[1].getHeight(), 2, panelX + panelW, y + panelH, 40);
        // Frames 3 and 2 cap the divider at the top and bottom edges, using anchors TOP|HCENTER
        // and BOTTOM|HCENTER.
        panelGraphics.drawImage(this.infoParamFrames[3], panelX + panelW / 2, y, 17);
        panelGraphics.drawImage(this.infoParamFrames[2], panelX + panelW / 2, y + panelH, 33);
    }

    // Draws a bar of fixed size 145x26; the width and height arguments are not used.
    private void drawBar(Graphics barGraphics, int barX, int barY, int barW, int barH) {
        if (this.barCapImage == null) {
            this.barCapImage = GraphicsUtil.loadImage("/sys/new/ell.png");
        }
        if (this.barEdgeImage == null) {
            this.barEdgeImage = GraphicsUtil.loadImage("/sys/new/elb.png");
        }
        byte capWidth = (byte) this.barCapImage.getWidth();
        barGraphics.setColor(8089154);
        barGraphics.fillRect(barX + capWidth, barY, 145 - capWidth * 2, 26);
        // With a 10-pixel cap the middle is 145-20 = 125 pixels, which is 25 tiles.
        byte tileCount = (byte) ((145 - capWidth * 2) / 5);
        for (int i = 0; i < tileCount; i++) {
            // The top edge is the edge image turned 180 degrees. The bottom edge is the same image
            // unrotated, anchored to the bar's bottom at barY+26.
            barGraphics.drawRegion(this.barEdgeImage, 0, 0, this.barEdgeImage.getWidth(), this.barEdgeImage.getHeight(), 3, barX + capWidth + i * 5, barY, 20);
            barGraphics.drawImage(this.barEdgeImage, barX + capWidth + i * 5, barY + 26, 36);
        }
        barGraphics.drawImage(this.barCapImage, barX, barY, 20);
        // The right cap is the left cap mirrored, anchored TOP|RIGHT at barX+145.
        barGraphics.drawRegion(this.barCapImage, 0, 0, this.barCapImage.getWidth(), this.barCapImage.getHeight(), 2, barX + 145, barY, 24);
    }

    private void drawRectFrame(Graphics rectGraphics, int rectX, int rectY, int rectW, int rectH) {
        if (this.rectCornerImage == null) {
            this.rectCornerImage = GraphicsUtil.loadImage("/sys/new/RectBG/Rectltc.png");
        }
        if (this.rectTopImage == null) {
            this.rectTopImage = GraphicsUtil.loadImage("/sys/new/RectBG/Rectt.png");
        }
        if (this.rectSideImage == null) {
            this.rectSideImage = GraphicsUtil.loadImage("/sys/new/RectBG/Rectl.png");
        }
        rectGraphics.setColor(9738851);
        rectGraphics.fillRect(rectX, rectY, rectW, rectH);
        // This uses the same 5-pixel tiling as the border. The byte casts limit rectW and rectH to
        // 639.
        byte columns = (byte) (rectW / 5);
        for (int i = 0; i < columns; i++) {
            rectGraphics.drawImage(this.rectTopImage, rectX + i * 5, rectY, 20);
            rectGraphics.drawRegion(this.rectTopImage, 0, 0, this.rectTopImage.getWidth(), this.rectTopImage.getHeight(), 3, rectX + i * 5, rectY + rectH, 36);
        }
        byte rows = (byte) (rectH / 5);
        for (int i = 0; i < rows; i++) {
            rectGraphics.drawImage(this.rectSideImage, rectX, rectY + i * 5, 20);
            rectGraphics.drawRegion(this.rectSideImage, 0, 0, this.rectSideImage.getWidth(), this.rectSideImage.getHeight(), 2, rectX + rectW, rectY + i * 5, 24);
        }
        // One corner image, mirrored and rotated for the four corners.
        rectGraphics.drawImage(this.rectCornerImage, rectX, rectY, 20);
        rectGraphics.drawRegion(this.rectCornerImage, 0, 0, this.rectCornerImage.getWidth(), this.rectCornerImage.getHeight(), 2, rectX + rectW, rectY, 24);
        // Transform 1 (mirror rotated 180) flips the corner vertically for bottom-left. Transform
        // 3 rotates it 180 degrees for bottom-right.
        rectGraphics.drawRegion(this.rectCornerImage, 0, 0, this.rectCornerImage.getWidth(), this.rectCornerImage.getHeight(), 1, rectX, rectY + rectH, 36);
        rectGraphics.drawRegion(this.rectCornerImage, 0, 0, this.rectCornerImage.getWidth(), this.rectCornerImage.getHeight(), 3, rectX + rectW, rectY + rectH, 40);
    }

    private static void drawFilledBox(Graphics g, int boxX, int boxY, int boxSize1, int boxSize2) {
        g.setColor(10128995);
        g.fillRect(boxX, boxY, boxSize1, boxSize2);
        g.setColor(8873028);
        // drawRect covers width+1 by height+1 pixels, so the outline reaches one pixel past the
        // fill on the right and bottom.
        g.drawRect(boxX, boxY, boxSize1, boxSize2);
    }

    /**
     * size is not used: the icon is always a 19x19 fill with a 20x20 outline.
     */
    private static void drawSquareIcon(Graphics g, int iconX, int iconY, int size) {
        g.setColor(9410267);
        g.fillRect(iconX, iconY, 19, 19);
        g.setColor(11949);
        g.drawRect(iconX, iconY, 19, 19);
    }

    private void drawSlots(Graphics g, int panelWidth) {
        int slotWidth;
        // The layouts switch at width 176. The wide one shows all six tabs; the narrow one shows a
        // scrolling window of four.
        if (panelWidth >= 176) {
            // The wide layout draws only for menu states 1 to 9, and draws the tab strip itself
            // only in state 1 while active.
            if (this.menuState < 1 || this.menuState > 9)
                return;
            if (this.active && this.menuState == 1)
                for (int i = 0; i < 6; i++) {
                    // Six 23-pixel tabs take 138 pixels, and the rest is split into seven equal
                    // gaps: one before each tab and one after the last. At width 176 the gap is
                    // 38/7 = 5, so tab i starts at (i+1)*5 + i*23, which gives 5, 33, 61, 89, 117
                    // and 145.
                    int itemCount = (GameData.screenWidth - 138) / 7;
                    if (GameMIDlet.self.cutImg) {
                        g.drawImage(this.infoMenuFrames[i], (i + 1) * itemCount + i * 23, 4, 20);
                    } else {
                        g.drawRegion(this.cardImage, i * 23, 0, 23, 12, 0, (i + 1) * itemCount + i * 23, 4, 20);
                    }
                }
            if (layoutMode == 1 && this.mode == 1) {
                int j;
                j = (GameData.screenWidth - 138) / 7;
                // The highlight for cursorPos n uses the same position as the nth tab, n*j +
                // (n-1)*23. It is drawn after the tabs so it covers the selected one. A cursorPos
                // outside 1..6 draws no highlight.
                switch (this.cursorPos) {
                    case 1:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[0], j, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 0, 0, 23, 12, 0, j, 4, 20);
                        break;
                    case 2:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[1], j * 2 + 23, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 23, 0, 23, 12, 0, j * 2 + 23, 4, 20);
                        break;
                    case 3:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[2], j * 3 + 46, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 46, 0, 23, 12, 0, j * 3 + 46, 4, 20);
                        break;
                    case 4:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[3], j * 4 + 69, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 69, 0, 23, 12, 0, j * 4 + 69, 4, 20);
                        break;
                    case 5:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[4], j * 5 + 92, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 92, 0, 23, 12, 0, j * 5 + 92, 4, 20);
                        break;
                    case 6:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[5], j * 6 + 115, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 115, 0, 23, 12, 0, j * 6 + 115, 4, 20);
                        break;
                }
            }
        } else {
            // The narrow layout draws nothing outside menu state 1.
            if (this.menuState != 1)
                return;
            if (this.active && this.menuState == 1)
                for (int i = this.columnOffset; i < this.columnOffset + 4; i++) {
                    // Narrow screens show four of the six tabs. That is 92 pixels of tabs, a
                    // 5-pixel margin on each side and five gaps. At width 128 the gap is 26/5 = 5,
                    // so the visible tabs start at 10, 38, 66 and 94.
                    slotWidth = (GameData.screenWidth - 10 - 92) / 5;
                    if (GameMIDlet.self.cutImg) {
                        g.drawImage(this.infoMenuFrames[i], 5 + (i - this.columnOffset + 1) * slotWidth + (i - this.columnOffset) * 23, 4, 20);
                    } else {
                        g.drawRegion(this.cardImage, i * 23, 0, 23, 12, 0, 5 + (i - this.columnOffset + 1) * slotWidth + (i - this.columnOffset) * 23, 4, 20);
                    }
                }
            if (layoutMode == 1 && this.mode == 1) {
                slotWidth = (GameData.screenWidth - 10 - 92) / 5;
                switch (this.cursorPos) {
                    case 1:
                        if (GameMIDlet.self.cutImg) {
                            // cursorPos - columnOffset is the visible slot 1..4. The highlight
                            // lands on a tab only while cursorPos lies in columnOffset+1 ..
                            // columnOffset+4.
                            g.drawImage(this.digitImages[0], 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 0, 0, 23, 12, 0, 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                        break;
                    case 2:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[1], 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 23, 0, 23, 12, 0, 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                        break;
                    case 3:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[2], 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 46, 0, 23, 12, 0, 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                        break;
                    case 4:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[3], 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 69, 0, 23, 12, 0, 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                        break;
                    case 5:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[4], 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 92, 0, 23, 12, 0, 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                        break;
                    case 6:
                        if (GameMIDlet.self.cutImg) {
                            g.drawImage(this.digitImages[5], 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                            break;
                        }
                        g.drawRegion(this.infoSelectImg, 115, 0, 23, 12, 0, 5 + (this.cursorPos - this.columnOffset) * slotWidth + (this.cursorPos - this.columnOffset - 1) * 23, 4, 20);
                        break;
                }
            }
            // A left arrow shows while tabs are hidden to the left. Transform 6 turns the 11x7
            // arrow cell by 270 degrees. arrowOffset moves both arrows inward from the screen
            // edges.
            if (this.columnOffset > 0)
                if (GameMIDlet.self.cutImg) {
                    g.drawImage(this.arrowImages[3], 0 + this.arrowOffset, 4, 20);
                } else {
                    g.drawRegion(this.arrowImage2, 0, 0, 11, 7, 6, 0 + this.arrowOffset, 4, 20);
                }
            // A right arrow shows while columnOffset is below 2. Transform 5 turns the cell by 90
            // degrees, and anchor 24 (TOP|RIGHT) aligns it to the right edge.
            if (this.columnOffset + 4 < 6)
                if (GameMIDlet.self.cutImg) {
                    g.drawImage(this.arrowImages[2], GameData.screenWidth - this.arrowOffset, 4, 24);
                } else {
                    g.drawRegion(this.arrowImage2, 0, 0, 11, 7, 5, GameData.screenWidth - this.arrowOffset, 4, 24);
                }
        }
    }

    /**
     * Opens the page under the cursor. Pages 1..6 select menu states 2, 3, 6, 8, 16 and 9; any
     * other cursorPos leaves menuState as it was.
     */
    public final void resetState() {
        this.active = false;
        // Clearing borderLoaded makes drawBorder load its corner image again on the next draw.
        this.borderLoaded = false;
        this.pageIndex = this.cursorPos;
        this.mode = 2;
        switch (this.pageIndex) {
            case 1:
                this.menuState = 2;
                break;
            case 2:
                this.menuState = 3;
                break;
            case 3:
                this.menuState = 6;
                break;
            case 4:
                this.menuState = 8;
                break;
            case 5:
                this.menuState = 16;
                break;
            case 6:
                this.menuState = 9;
                break;
        }
        // The scene is switched before enterScene runs.
        SceneManager.setScene(3);
        enterScene();
    }

    /**
     * When moveCursor returns a positive state, the panel moves there. State 1 is the tab bar
     * (mode 1, scene 2), the only mode in which drawSlots draws the tab highlight. Every other
     * state uses mode 2 and scene 3.
     */
    public final void stepPhase() {
        byte b;
        if ((b = GraphicsUtil.moveCursor(this.byteGrid, this.menuState, 8)) > 0) {
            // active is cleared so the tab strip is not drawn until it is set again.
            this.active = false;
            this.menuState = b;
            if (this.menuState == 1) {
                this.mode = 1;
                SceneManager.setScene(2);
            } else {
                this.mode = 2;
                SceneManager.setScene(3);
            }
            enterScene();
        }
    }

    /**
     * This works like stepPhase, but the key passed to moveCursor comes from Settings.navigateKey
     * instead of the fixed 8.
     */
    public final void stepPhaseByStep() {
        byte b;
        if ((b = GraphicsUtil.moveCursor(this.byteGrid, this.menuState, Settings.navigateKey)) > 0) {
            this.active = false;
            this.menuState = b;
            if (this.menuState == 1) {
                this.mode = 1;
                SceneManager.setScene(2);
            } else {
                this.mode = 2;
                SceneManager.setScene(3);
            }
            enterScene();
        }
    }
}
