/*
 * Stand-in for the ImageFilters library (net.alhazmy13.imagefilter.ImageFilter), which no registry
 * here serves. Each filter is a short pixel operation of its own that uses the given parameters;
 * none copies the library's look. Every call returns a new ARGB_8888 bitmap.
 */
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ImageFilter {

  public enum Filter {
    GRAY, RELIEF, AVERAGE_BLUR, OIL, NEON, PIXELATE, TV, INVERT, BLOCK, OLD, SHARPEN, LIGHT, LOMO, HDR,
    GAUSSIAN_BLUR, SOFT_GLOW, SKETCH, MOTION_BLUR, GOTHAM
  }

  private ImageFilter() {
  }

  /**
   * Every filter is computed in Java over the whole pixel array, and an argument that is absent or
   * not a Number quietly falls back to the default given in its case.
   */
  public static Bitmap applyFilter(Bitmap bitmap, Filter filter, Object... args) {
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    int[] p = new int[w * h];
    bitmap.getPixels(p, 0, w, 0, 0, w, h);
    int[] o = new int[w * h];
    switch (filter) {
      case AVERAGE_BLUR: {
        int size = Math.max(1, num(args, 0, 3).intValue());
        float[] kernel = new float[size];
        java.util.Arrays.fill(kernel, 1f / size);
        return result(separable(p, w, h, kernel), w, h);
      }
      case GAUSSIAN_BLUR:
        return result(gaussian(p, w, h, num(args, 0, 1).doubleValue()), w, h);
      case SOFT_GLOW: {
        // The picture plus a share of its blurred self: bright parts spill light around them.
        double share = num(args, 0, 0.5).doubleValue();
        // The blur sigma is fixed at 3 and the argument only scales the added glow: with share
        // 0.5, a red of 100 over a blurred red of 200 gives 200.
        int[] blur = gaussian(p, w, h, 3);
        for (int i = 0; i < p.length; i++) {
          o[i] = rgb(p[i], r(p[i]) + share * r(blur[i]), g(p[i]) + share * g(blur[i]), b(p[i]) + share * b(blur[i]));
        }
        return result(o, w, h);
      }
      case PIXELATE: {
        int size = Math.max(1, num(args, 0, 8).intValue());
        for (int by = 0; by < h; by += size) {
          for (int bx = 0; bx < w; bx += size) {
            int ye = Math.min(h, by + size), xe = Math.min(w, bx + size);
            // Blocks at the right and bottom edges are cut short, so n counts only their real
            // pixels: a 10-wide image with size 8 averages a last block 2 pixels wide.
            long sr = 0, sg = 0, sb = 0, n = (long) (ye - by) * (xe - bx);
            for (int y = by; y < ye; y++) {
              for (int x = bx; x < xe; x++) {
                int c = p[y * w + x];
                sr += r(c); sg += g(c); sb += b(c);
              }
            }
            for (int y = by; y < ye; y++) {
              for (int x = bx; x < xe; x++) {
                o[y * w + x] = rgb(p[y * w + x], sr / n, sg / n, sb / n);
              }
            }
          }
        }
        return result(o, w, h);
      }
      default:
        break;
    }
    double cx = w / 2.0, cy = h / 2.0;
    double far = Math.hypot(cx, cy);
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int i = y * w + x;
        int c = p[i];
        double l = lum(c);
        switch (filter) {
          case GRAY:
            o[i] = rgb(c, l, l, l);
            break;
          case RELIEF: {
            int q = at(p, w, h, x - 1, y - 1);
            o[i] = rgb(c, r(c) - r(q) + 128, g(c) - g(q) + 128, b(c) - b(q) + 128);
            break;
          }
          case OIL: {
            // The brightest of nine samples spread over the given radius.
            int step = Math.max(1, num(args, 0, 4).intValue() / 2);
            int best = c;
            for (int dy = -step; dy <= step; dy += step) {
              for (int dx = -step; dx <= step; dx += step) {
                int q = at(p, w, h, x + dx, y + dy);
                if (lum(q) > lum(best)) {
                  best = q;
                }
              }
            }
            o[i] = rgb(c, r(best), g(best), b(best));
            break;
          }
          case NEON: {
            double e = Math.min(1, edge(p, w, h, x, y) / 128.0);
            o[i] = rgb(c, e * num(args, 0, 255).intValue(), e * num(args, 1, 0).intValue(), e * num(args, 2, 255).intValue());
            break;
          }
          case SKETCH: {
            double v = 255 - edge(p, w, h, x, y);
            o[i] = rgb(c, v, v, v);
            break;
          }
          case TV: {
            // Dark scan lines every third row, and a fixed grain.
            double f = y % 3 == 2 ? 0.35 : 1;
            // The grain is a fixed pattern of x and y from -16 to 16, so the same image always
            // gets the same noise.
            int grain = (x * 31 + y * 17) % 33 - 16;
            o[i] = rgb(c, r(c) * f + grain, g(c) * f + grain, b(c) * f + grain);
            break;
          }
          case INVERT:
            o[i] = rgb(c, 255 - r(c), 255 - g(c), 255 - b(c));
            break;
          case BLOCK: {
            double v = l >= 128 ? 255 : 0;
            o[i] = rgb(c, v, v, v);
            break;
          }
          case OLD:
            o[i] = rgb(c, 0.393 * r(c) + 0.769 * g(c) + 0.189 * b(c), 0.349 * r(c) + 0.686 * g(c) + 0.168 * b(c),
                0.272 * r(c) + 0.534 * g(c) + 0.131 * b(c));
            break;
          case SHARPEN: {
            int n = at(p, w, h, x, y - 1), s = at(p, w, h, x, y + 1), we = at(p, w, h, x - 1, y), ea = at(p, w, h, x + 1, y);
            o[i] = rgb(c, 5 * r(c) - r(n) - r(s) - r(we) - r(ea), 5 * g(c) - g(n) - g(s) - g(we) - g(ea),
                5 * b(c) - b(n) - b(s) - b(we) - b(ea));
            break;
          }
          case LIGHT: {
            // A light at (x, y) of the given radius brightens what it reaches.
            double radius = Math.max(1, num(args, 2, Math.min(w, h) / 2).doubleValue());
            double d = Math.hypot(x - num(args, 0, cx).doubleValue(), y - num(args, 1, cy).doubleValue());
            double add = d < radius ? 150 * (1 - d / radius) : 0;
            o[i] = rgb(c, r(c) + add, g(c) + add, b(c) + add);
            break;
          }
          case LOMO: {
            // Darkens what lies beyond the given radius from the centre, more towards the corners.
            double radius = num(args, 0, far / 2).doubleValue();
            double d = Math.hypot(x - cx, y - cy);
            // Beyond the radius the factor falls linearly to 0.2 at the corners, where d equals
            // far.
            double f = d <= radius ? 1 : 1 - 0.8 * (d - radius) / Math.max(1, far - radius);
            o[i] = rgb(c, r(c) * f, g(c) * f, b(c) * f);
            break;
          }
          case HDR:
            o[i] = rgb(c, curve(r(c)), curve(g(c)), curve(b(c)));
            break;
          case MOTION_BLUR: {
            // The mean of the samples along the vector (dx, dy) behind each pixel.
            int dx = num(args, 0, 5).intValue(), dy = num(args, 1, 0).intValue();
            int n = Math.max(Math.abs(dx), Math.abs(dy)) + 1;
            double sr = 0, sg = 0, sb = 0;
            for (int k = 0; k < n; k++) {
              int q = at(p, w, h, x - Math.round((float) k * dx / n), y - Math.round((float) k * dy / n));
              sr += r(q); sg += g(q); sb += b(q);
            }
            o[i] = rgb(c, sr / n, sg / n, sb / n);
            break;
          }
          case GOTHAM: {
            // Half the colour drained, a cold blue cast and harder contrast.
            double mr = (r(c) + l) / 2 - 10, mg = (g(c) + l) / 2, mb = (b(c) + l) / 2 + 20;
            o[i] = rgb(c, 1.3 * (mr - 128) + 128, 1.3 * (mg - 128) + 128, 1.3 * (mb - 128) + 128);
            break;
          }
          default:
            o[i] = c;
        }
      }
    }
    return result(o, w, h);
  }

  private static Number num(Object[] args, int index, Number fallback) {
    return args != null && args.length > index && args[index] instanceof Number ? (Number) args[index] : fallback;
  }

  private static Bitmap result(int[] pixels, int w, int h) {
    Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    out.setPixels(pixels, 0, w, 0, 0, w, h);
    return out;
  }

  private static int r(int c) {
    return Color.red(c);
  }

  private static int g(int c) {
    return Color.green(c);
  }

  private static int b(int c) {
    return Color.blue(c);
  }

  private static double lum(int c) {
    return 0.299 * r(c) + 0.587 * g(c) + 0.114 * b(c);
  }

  /** Keeps the alpha of {@code src} and clamps each channel to 0..255. */
  private static int rgb(int src, double red, double green, double blue) {
    return Color.argb(Color.alpha(src), clamp(red), clamp(green), clamp(blue));
  }

  private static int clamp(double v) {
    return (int) Math.max(0, Math.min(255, Math.round(v)));
  }

  private static double curve(int v) {
    double t = v / 255.0;
    // A smoothstep S-curve that raises contrast: 64 maps to about 40 and 192 to about 216.
    return 255 * t * t * (3 - 2 * t);
  }

  private static int at(int[] p, int w, int h, int x, int y) {
    return p[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
  }

  private static double edge(int[] p, int w, int h, int x, int y) {
    double gx = lum(at(p, w, h, x + 1, y)) - lum(at(p, w, h, x - 1, y));
    double gy = lum(at(p, w, h, x, y + 1)) - lum(at(p, w, h, x, y - 1));
    return Math.min(255, Math.abs(gx) + Math.abs(gy));
  }

  private static int[] gaussian(int[] p, int w, int h, double sigma) {
    sigma = Math.max(0.1, sigma);
    int radius = (int) Math.ceil(3 * sigma);
    float[] kernel = new float[2 * radius + 1];
    float sum = 0;
    for (int k = -radius; k <= radius; k++) {
      kernel[k + radius] = (float) Math.exp(-k * k / (2 * sigma * sigma));
      sum += kernel[k + radius];
    }
    for (int k = 0; k < kernel.length; k++) {
      kernel[k] /= sum;
    }
    return separable(p, w, h, kernel);
  }

  /** Applies the kernel along rows, then along columns, with edge pixels repeated. */
  private static int[] separable(int[] p, int w, int h, float[] kernel) {
    int[] row = pass(p, w, h, kernel, 1, 0);
    return pass(row, w, h, kernel, 0, 1);
  }

  private static int[] pass(int[] p, int w, int h, float[] kernel, int ux, int uy) {
    int half = kernel.length / 2;
    int[] o = new int[p.length];
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        double sr = 0, sg = 0, sb = 0;
        for (int k = 0; k < kernel.length; k++) {
          int q = at(p, w, h, x + (k - half) * ux, y + (k - half) * uy);
          sr += kernel[k] * r(q); sg += kernel[k] * g(q); sb += kernel[k] * b(q);
        }
        o[y * w + x] = rgb(p[y * w + x], sr, sg, sb);
      }
    }
    return o;
  }
}
