package PelsaBex;

import java.util.Vector;

/**
 * A set of long numbers backed by a double linked list of ranges.
 * <p/>
 * Each element holds a continuous range of numbers (e.g. 11..21)
 * in its "min" and "max" fields; non-continuous ranges are held in
 * several elements linked through their "prev" and "next" fields:
 * <p/>
 * [11..21] <-> [111..121]
 */
class RangeSet
{
  /**
   * Invariant: ranges are ascending, disjoint, and never adjacent (each max+1 is below the next
   * min); head and tail are both null or both set.
   */
  private Range head = null;
  private Range tail = null;
  
  public boolean isEmpty() {
    return head == null;
  }
  
  /** Returns the last element or null, if the range set is empty.  */
  public Range getLast() {
    return isEmpty() ? null : tail;
  }
  
  public Vector toList() {
    Vector list = new Vector();
    for (Range item = head; item != null; item = item.next)
      list.add(item);
    return list;  
  }
  
  //-------------------------------------------------------------------
  //
  //-------------------------------------------------------------------

  /**
   * Adds a number to the range set, searching from the last range backwards.
   *
   * @return true if the number extended a range or was inserted after one,
   *              false if the number fell within a range (a repetition)
   *              or was put in front of all ranges.
   */
  public boolean add(long num) {
    
    if (tail == null) { // the list is empty
      tail = new Range(num);
      head = tail;
      return true;
    } 
     
    Range curr    = null;
    Range floor   = null;
    Range ceiling = null;
    // The search starts at the tail, so ascending input usually resolves on the first element.
    for (curr = tail; curr != null; ) {
      
      // The number lies below this range: go to the previous one.
      if (num < curr.min-1) {   
        curr = curr.prev; continue;      
      } 

      // The number extends this range downwards.
      if (num == curr.min-1) { 
        // For example, 10 turns [11..21] into [10..21]; an adjacent [5..9] before it is then
        // merged into [5..21].
        curr.min--; 
        mergeWithPrevious(curr); 
        return true;
      }
      
      // The number is already in the range.
      if (num >= curr.min && num <= curr.max) { 
        return false;     
      }
      
      // The number extends this range upwards.
      if (num == curr.max+1) { 
        // For example, 22 turns [11..21] into [11..22], which merges with a following [23..30].
        curr.max++;
        mergeWithNext(curr); 
        return true;
      }
      
      // The number lies between this range and the next one.
      floor = curr;
      ceiling = curr.next;
      break;
    }
    
    /*
     * The number lies below all ranges: prepend a new node
     */
    if (curr == null) {
      // Reached only when num < head.min-1, so the new node is never adjacent to the old head.
      curr = new Range(num);
      curr.next = head;
      head.prev = curr;
      head = curr;
      return false;
    }
    
    /*
     * We've fell between two other ranges, like this:  
     *
     * +-------+           +-------+
     * |   xx-yy   ...-... |   aa--bb
     * +-------+           +-------+
     *     ^                    ^
     *     |                    |
     *   floor    num       ceiling
     */ 
    Range elem = new Range(num);
    // Here floor.max+1 < num < ceiling.min-1, so the new single-number range touches neither
    // neighbour.
    elem.prev = floor;
    elem.next = ceiling;
    floor.next = elem;
    if (ceiling != null)
      ceiling.prev = elem;
    else
      tail = elem;
    
    return true;
  }


  /**
   * Attempts to collect specified ranges from the set.
   * 
   * min1,max1, min2,max2, ...
   *
   * The range set isn't checked for internal consistency,
   * the ranges must be sorted and not intersecting.
   *
   * @return Vector of bounds of the removed ranges
   */
  public Vector removeRanges(long[] ranges)
  {
    Vector coll = new Vector();
    Range elem = head;
  
    // ranges holds min,max pairs; an odd length throws ArrayIndexOutOfBoundsException when the
    // last pair is read.
    for (int i = 0; elem != null && i < ranges.length; ) {
      
      long min = ranges[i];    
      long max = ranges[i+1];
      
      // The requested range starts before the current element.
      if (min < elem.min) {
        
        // The request lies wholly below this element: move to the next request and keep the
        // element.
        if (max < elem.min) {
          i += 2; 
          continue;
        }
        
        // For example, element [10..20] with request [5..15] collects 10,15 and leaves [16..20].
        if (max < elem.max) {
          coll.add(Long.valueOf(elem.min));
          coll.add(Long.valueOf(max)); max++;
          elem.min = max; 
          i += 2;
          continue;
        }
                
        // The request covers the element to its end: the whole element is removed; i is not
        // advanced, so the same request is tested against the next element.
        coll.add(Long.valueOf(elem.min));
        coll.add(Long.valueOf(elem.max)); 
        
        Range tmp = elem; elem = elem.next; 
        unlink(tmp);        
        continue;
          
      } else
      
      // The requested range starts after the current element.
      if (min > elem.max) {
        
        // The element lies wholly below the request: only the element advances.
        elem = elem.next;
        continue;
      
      } else
      {    
        // The requested range starts inside the current element.
        if (max < elem.max) {
          
          if (min == elem.min) {
            coll.add(Long.valueOf(elem.min));
            coll.add(Long.valueOf(max)); max++;
            elem.min = max;
            i += 2;
            continue;
          }
          
          coll.add(Long.valueOf(min)); 
          coll.add(Long.valueOf(max)); max++;
          // Split: element [10..20] with request [13..15] collects 13,15, inserts [10..12] before,
          // and keeps [16..20].
          Range tmp = new Range(elem.min, min-1);
          elem.min = max;
          insertBefore(elem, tmp); 
          i += 2;
          continue;
          
        } else {
          
          if (min == elem.min) {
            coll.add(Long.valueOf(elem.min));
            coll.add(Long.valueOf(elem.max)); 
            Range tmp = elem; elem = elem.next; 
            unlink(tmp);
            continue;
          }
          
          // For example, element [10..20] with request [15..30] collects 15,20 and leaves
          // [10..14]; i stays, so the rest of the request reaches later elements.
          coll.add(Long.valueOf(min));
          coll.add(Long.valueOf(elem.max));   
          elem.max = min-1;          
          elem = elem.next;
          continue;
        }
      }
    }  
    
    // Collected bounds come in min,max pairs, in ascending order.
    return coll;
  }
  
  //-------------------------------------------------------------------
  // Auxiliary methods
  //-------------------------------------------------------------------

  private void unlink(Range tmp) 
  {
    // The head and tail are fixed before the neighbours are relinked; the links of tmp are then
    // cleared.
    if (head == tmp) head = tmp.next;
    if (tail == tmp) tail = tmp.prev;
    
    if (tmp.prev != null) tmp.prev.next = tmp.next;
    if (tmp.next != null) tmp.next.prev = tmp.prev;
    
    tmp.prev = null;
    tmp.next = null;
  }
  
  private void insertBefore(Range curr, Range tmp) 
  {
    // Tail needs no update, since tmp always goes before an existing node.
    if (head == curr) head = tmp;
    
    tmp.prev = curr.prev;
    tmp.next = curr;
    
    if (curr.prev != null) curr.prev.next = tmp;
    
    curr.prev = tmp;
  }

  /**
   * The previous range absorbs curr, and curr is unlinked.
   */
  private void mergeWithPrevious(Range curr) 
  {
    if (curr.prev != null) 
      if (curr.prev.max + 1 == curr.min) {
        curr.prev.max = curr.max;
        unlink(curr);
      }
  }

  /**
   * The next range absorbs curr, and curr is unlinked.
   */
  private void mergeWithNext(Range curr) 
  {
    if (curr.next != null) 
      if (curr.max + 1 == curr.next.min) {
        curr.next.min = curr.min;
        unlink(curr); 
      }
  }
  
}
