package unnamed;

import com.github.mikephil.charting.data.NsjnI;
import com.github.mikephil.charting.interfaces.dataprovider.ChartDataSource;

public abstract interface ChartDataProvider
  extends ChartDataSource
{
  /**
   * Returns this provider's chart data as an NsjnI instance.
   */
  public abstract NsjnI getChartData();
}
