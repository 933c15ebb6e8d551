package unnamed;

import android.graphics.Path;

import java.util.List;

import org.json.JSONObject;

public class ShapeKeyframeAnimation extends AnimatableValue<com.airbnb.lottie.model.content.ZwZkY, Path> {
  // Used for caching.
  private final Path tempPath = new Path();

  private ShapeKeyframeAnimation(List<Keyframe<com.airbnb.lottie.model.content.ZwZkY>> keyframes,
      com.airbnb.lottie.model.content.ZwZkY initialPath) {
    super(keyframes, initialPath);
  }

  @Override
  public ValueProvider<com.airbnb.lottie.model.content.ZwZkY, Path> createValue() {
    if (hasAnimation()) {
      // With keyframes, paths are built per keyframe. Otherwise the initial shape is converted
      // once.
      return new PathKeyframe(keyframes);
    }
    // The static value holds tempPath itself, not a copy of it.
    return new StaticKeyframe<>(convert(initialValue));
  }

  @Override
  Path convert(com.airbnb.lottie.model.content.ZwZkY shape) {
    tempPath.reset();
    ShapePathUtils.toPath(shape, tempPath);
    return tempPath;
  }

  public static final class Factory {

    public static ShapeKeyframeAnimation parse(JSONObject animationJson, com.airbnb.lottie.FQuBE composition) {
      AnimatableValueParser.Result result =
          AnimatableValueParser.newInstance(animationJson, composition.EGcOi(),
              composition, com.airbnb.lottie.model.content.ZwZkY.MZhCN.MZhCN)
              .parseJson();

      // The parser's initial value is cast to the shape type requested above.
      return new ShapeKeyframeAnimation(result.keyframes,
          (com.airbnb.lottie.model.content.ZwZkY) result.initialValue);
    }

  }

}
