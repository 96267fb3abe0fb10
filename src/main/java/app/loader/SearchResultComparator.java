package app.loader;

import java.util.Comparator;

/**
 * Sorts search results by their order field.
 */
final class SearchResultComparator implements Comparator {
  private SearchFragment.SearchTask owner;

  SearchResultComparator(SearchFragment.SearchTask task) {
    this.owner = task;
  }

  /**
   * Ascending by order; equal orders compare as 0, and Collections.sort is stable, so ties keep
   * their insertion order.
   */
  @Override
  public final int compare(Object first, Object second) {
    SearchFragment.SearchResult left = (SearchFragment.SearchResult) first;
    SearchFragment.SearchResult right = (SearchFragment.SearchResult) second;
    return Integer.valueOf(left.order).compareTo(Integer.valueOf(right.order));
  }
}
