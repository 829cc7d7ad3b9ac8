/*
 * Concrete paging over a java List, taking the item count from the list size and treating a null
 * list as empty.
 */
package com.syvovio.olmusicepg.util;

import java.util.List;

public class ListPaging extends AbsPaging
{
  private List<?> mDataSet; // List类型的数据集

  public ListPaging()
  {

  }

  /**
   * 接受List类型数据集
   * 
   * @param list
   *          数据集
   */
  public ListPaging(List<?> list)
  {
    setDataSet(list);
  }

  /**
   * 接受数据集和每页显示的数量
   * 
   * @param list
   *          数据集
   * @param num
   *          每页显示的数量
   */
  public ListPaging(List<?> list, int num)
  {
    // The list is set before the page size so that setPerPage sees items and recomputes the pages.
    setDataSet(list);
    setPerPage(num);
  }

  @Override
  public void setDataSet(Object dataSet)
  {
    mDataSet = (List<?>) dataSet;
    this.onItemChanged();
  }

  /**
   * 刷新数据
   */
  public void refreshList(Object list)
  {
    // The old list is cleared in place, so passing the same list object back empties it before it
    // is paged.
    if (mDataSet != null)
    {
      mDataSet.clear();
      mDataSet = null;
    }
    setDataSet(list);
  }

  @Override
  public int getItemCount()
  {
    return mDataSet == null ? 0 : mDataSet.size();
  }

  @Override
  public List<?> getDataSet()
  {
    return mDataSet;
  }
}
