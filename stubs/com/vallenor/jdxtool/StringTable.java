package com.vallenor.jdxtool;

/**
 * Stand-in for the app's hidden string table, which is not part of this source. Nothing of it is
 * decoded or restored here: every index gives a neutral placeholder that names it, such as
 * "[s10]", and no placeholder holds another within it.
 * <p>
 * Where the code relies on two indices naming one thing, they give the same placeholder: the keys
 * that onResume reads (220-229) are the ones that onPause saves (209-218), and 219 is one of
 * them. The config paths (255-272) are appended to the external storage root, so they start with
 * "/". 198 names the bundled config asset that ships in src/main/assets.
 */
public final class StringTable {

    private StringTable() {
    }

    public static String get(int index) {
        switch (index) {
            case 219:
            case 220:
                return get(209);
            case 221:
                return get(210);
            case 222:
                return get(211);
            case 223:
                return get(212);
            case 224:
                return get(213);
            case 225:
                return get(214);
            case 226:
                return get(216);
            case 227:
                return get(215);
            case 228:
                return get(217);
            case 229:
                return get(218);
            default:
                String placeholder = "[s" + index + "]";
                return index >= 255 && index <= 272 ? "/" + placeholder : placeholder;
        }
    }
}
