/*
 * Converts colours between 0..255 RGB parts and HSL using the chroma model in both directions;
 * HSLtoRGB returns an opaque packed ARGB int, so a round trip matches only after rounding to whole
 * parts.
 */
package oracle.help.wizard.colorChooser;

/**
 * Conversions between RGB and hue (degrees), saturation and luminance (0 to 1).
 */
class HSLUtil {

    /**
     * Returns {hue 0..360, saturation 0..1, luminance 0..1} for an RGB colour of 0..255 parts.
     */
    static double[] RGBtoHSL(int r, int g, int b) {
        double red = r / 255.0;
        double green = g / 255.0;
        double blue = b / 255.0;
        double max = Math.max(red, Math.max(green, blue));
        double min = Math.min(red, Math.min(green, blue));
        double lum = (max + min) / 2.0;
        double hue = 0.0;
        double sat = 0.0;
        double delta = max - min;

        // Grey (delta 0) keeps hue and saturation at 0; otherwise luminance lies strictly between
        // 0 and 1, so the divisor below is never zero.
        if (delta > 0.0) {
            sat = delta / (1.0 - Math.abs(2.0 * lum - 1.0));
            // Ties go to red: (255, 0, 255) gives ((0 - 1) + 6) % 6 = 5, so hue 300; the + 6 keeps
            // hue non-negative.
            if (max == red)
                hue = 60.0 * (((green - blue) / delta + 6.0) % 6.0);
            else if (max == green)
                hue = 60.0 * ((blue - red) / delta + 2.0);
            else
                hue = 60.0 * ((red - green) / delta + 4.0);
        }

        // The cap absorbs floating-point overshoot.
        return new double[] { hue, Math.min(sat, 1.0), lum };
    }

    /**
     * Returns the opaque packed ARGB pixel for a hue in degrees and a saturation and luminance
     * that are clamped to 0..1.
     */
    static int HSLtoRGB(double hue, double sat, double lum) {
        sat = Math.max(0.0, Math.min(1.0, sat));
        lum = Math.max(0.0, Math.min(1.0, lum));
        // Wraps any hue into 0..360, negatives included: -30 becomes 330.
        hue = ((hue % 360.0) + 360.0) % 360.0;

        double chroma = (1.0 - Math.abs(2.0 * lum - 1.0)) * sat;
        double second = chroma * (1.0 - Math.abs((hue / 60.0) % 2.0 - 1.0));
        double base = lum - chroma / 2.0;
        double red = 0.0;
        double green = 0.0;
        double blue = 0.0;

        // Hue 300, saturation 1, luminance 0.5 gives chroma 1, second 1 and base 0, and sector 5
        // falls to default, so the result is 0xFFFF00FF.
        switch ((int)(hue / 60.0)) {
            case 0: red = chroma; green = second; break;
            case 1: red = second; green = chroma; break;
            case 2: green = chroma; blue = second; break;
            case 3: green = second; blue = chroma; break;
            case 4: red = second; blue = chroma; break;
            default: red = chroma; blue = second; break;
        }

        return 0xFF000000
            | ((int)Math.round((red + base) * 255.0) << 16)
            | ((int)Math.round((green + base) * 255.0) << 8)
            | (int)Math.round((blue + base) * 255.0);
    }
}
