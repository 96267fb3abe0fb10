package app.loader;

import java.util.Comparator;

/**
 * Sorts search results by their order field.
 */
final class SearchResultComparator implements Comparator<SearchFragment.SearchResult> {

  /**
   * Ascending by order; equal orders compare as 0, and Collections.sort is stable, so ties keep
   * their insertion order.
   */
  @Override
  public final int compare(SearchFragment.SearchResult left, SearchFragment.SearchResult right) {
    return Integer.compare(left.order, right.order);
  }
}
