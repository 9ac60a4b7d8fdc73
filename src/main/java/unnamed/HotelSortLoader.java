package unnamed;

/**
 * Type of AroundHotelActivity's sortLoader field, which the screen declares but never sets or
 * reads; it has no members.
 */
public class HotelSortLoader {
}
