/*
 * Keeps a float sum and sample count, halving both when the count reaches Integer.MAX_VALUE.
 */
package unnamed;

/**
 * 动态平均值计算实现类
 */
public class RunningAverage {

    private int count;
    private float sum;

    /**
     * 添加样本
     * @param x
     */
    public void addSample(float x) {
        sum += x;
        count++;
        // 数据数量到达极值
        if (count == Integer.MAX_VALUE) {
            sum /= 2;
            count /= 2;
        }
    }
}
