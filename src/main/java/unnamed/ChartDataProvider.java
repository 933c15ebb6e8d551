package unnamed;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.dataprovider.ChartInterface;

public abstract interface ChartDataProvider
  extends ChartInterface
{
  /**
   * Returns this provider's chart data as a ChartData instance.
   */
  public abstract ChartData getChartData();
}
