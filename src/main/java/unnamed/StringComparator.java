/*
 * Compares strings in natural String order; a null argument throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

final class StringComparator
  implements Comparator<String>
{
  public int compare(String a, String b)
  {
    return a.compareTo(b);
  }
}
