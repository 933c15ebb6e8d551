package unnamed;

import com.airbnb.lottie.LottieComposition;

import java.util.List;

import org.json.JSONObject;

public class AnimatableColorValue extends BaseAnimatableValue<Integer, Integer> {

  private AnimatableColorValue(List<Keyframe<Integer>> keyframes, Integer initialValue) {
    super(keyframes, initialValue);
  }

  @Override public BaseKeyframeAnimation<Integer, Integer> createAnimation() {
    // With no animated keyframes, the fixed initial color is used for the whole animation.
    if (!hasAnimation()) {
      return new StaticKeyframeAnimation<>(initialValue);
    }
    return new ColorKeyframeAnimation(keyframes);
  }

  public static final class Factory {
    public static AnimatableColorValue parse(JSONObject json, LottieComposition composition) {
      // A scale of 1 is passed, so color values are not scaled the way dimension values are.
      AnimatableValueParser.Result result =
          AnimatableValueParser.newInstance(json, 1f, composition, ColorFactory.INSTANCE).parseJson();

      return new AnimatableColorValue(result.keyframes, (Integer) result.initialValue);
    }
  }

  @Override
  public String toString() {
    return "AnimatableColorValue{" +
        "initialValue=" + initialValue +
        '}';
  }
}
