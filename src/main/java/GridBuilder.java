// Builds a role's two-column skill grid from its skill data.
public final class GridBuilder {
    public static MapLoader[][] build(byte[][][] gridData) {
        // Skill texts are read first if absent; the icon bytes come from the preloaded table when
        // loadImages has run, otherwise each one is read from its resource.
        MapLoader.loadText();
        MapLoader[][] grid = new MapLoader[gridData.length][];
        for (int column = 0; column < grid.length; column++) {
            grid[column] = new MapLoader[gridData[column].length];
            for (int i = 0; i < grid[column].length; i++) {
                MapLoader cell = new MapLoader();
                // Each gridData entry is {skill id, level}, and the skill id is 1-based.
                cell.nameIndex = gridData[column][i][0];
                cell.level = gridData[column][i][1];
                cell.imageData = MapLoader.icon(cell.nameIndex);
                grid[column][i] = cell;
            }
        }
        return grid;
    }
}
