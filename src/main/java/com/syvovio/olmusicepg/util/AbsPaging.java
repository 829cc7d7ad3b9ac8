/*
 * Keeps 1-based page state over a data set whose size comes only from the subclass's getItemCount.
 * From the item count and the per-page size it derives the page count, the 0-based first and last
 * indexes, and the current page size. Navigation methods move mCurrentPage and call onPageChanged,
 * which recomputes the indexes, notifies the listener and refreshes the optional page-number
 * TextView. Getters call onItemChanged first, so a changed item count is picked up lazily and the
 * derived values are rebuilt before any is returned.
 */
package com.syvovio.olmusicepg.util;

import android.util.Log;
import android.widget.TextView;

public abstract class AbsPaging implements Pagingable
{
  private static final boolean LOG_ON = false;
  private static final String TAG = "AbsPaging:";
  private static final String DEBUG = "mDebug";
  /**
   * Starts at Integer.MAX_VALUE so that, until setPerPage is called, every item falls on a single
   * page.
   */
  private int mPerPage = Integer.MAX_VALUE; // 每页显示数量,开始时默认无限大

  private int mItemCount = 0; // 数据总大小
  private int mCurrentPage = 1; // 当前页码,从1开始
  private int mPageCount = 1; // 总页数
  private int mPageFirstIndex = 0; // 当前页起始数据位置,从0开始
  /**
   * A last index of -1 with a first index of 0 gives a page size of 0 for the empty state.
   */
  private int mPageLastIndex = -1; // 当前页结束数据位置,从0开始
  private int mCurrentPageSize = 0; // 当前页数据量

  private TextView mPageNumTV;

  private OnPageChangedListener mListener; // 页码改变监听者

  /**
   * The int constants are the turnMode values handed to the listener to say why a page was
   * recomputed.
   */
  public static interface OnPageChangedListener
  {
    public static final int PAGE_COUNT_CHANGED = 0; // 当页面数量发生改变
    public static final int PAGE_TURN_TO = 1; // 翻至指定页
    public static final int PAGE_PREV = 2; // 翻至上一页
    public static final int PAGE_NEXT = 3; // 翻至下一页
    public static final int PAGE_CONTENTS_CHANGED = 4; // 当页面ListView数据集发生改变

    // 当页面发生改变时回调此方法
    public abstract void onPageChanged(int turnMode);
  }

  /**
   * 初始化分页
   */
  public void init()
  {
    // Resets counts to the empty state but keeps mPerPage, the listener and the TextView; since
    // mItemCount becomes 0, the next getter rebuilds the paging whenever the data set is not
    // empty.
    Log.d(TAG, "InitPaging!!");
    mItemCount = 0;
    mCurrentPage = 1;
    mPageCount = 1;
    mPageFirstIndex = 0;
    mPageLastIndex = -1;
    mCurrentPageSize = 0;
  }

  /**
   * 过去上一页
   */
  @Override
  public void gotoPrevPage()
  {
    if (hasPrevPage())
    {
      mCurrentPage--;
      onPageChanged(OnPageChangedListener.PAGE_PREV);
    }
  }

  /**
   * 过去下一页
   */
  @Override
  public void gotoNextPage()
  {
    if (hasNextPage())
    {
      mCurrentPage++;
      onPageChanged(OnPageChangedListener.PAGE_NEXT);
    }
  }

  /**
   * 过去第一页
   */
  @Override
  public void gotoFirstPage()
  {
    if (mCurrentPage != 1)
    {
      mCurrentPage = 1;
      // Jumping back to page 1 is reported to the listener as PAGE_NEXT, and gotoLastPage below
      // reports PAGE_PREV.
      onPageChanged(OnPageChangedListener.PAGE_NEXT);
    }
  }

  /**
   * 过去最后一页
   */
  @Override
  public void gotoLastPage()
  {
    if (mCurrentPage != mPageCount)
    {
      mCurrentPage = mPageCount;
      onPageChanged(OnPageChangedListener.PAGE_PREV);
    }
  }

  /**
   * 过去指定页面
   * 
   * @param num
   *            指定页号
   */
  @Override
  public void gotoPage(int num)
  {
    // Page 0, negative numbers and numbers past the page count leave the page unchanged and fire
    // no callback.
    if (num > 0 && num <= mPageCount)
    {
      mCurrentPage = num;
      onPageChanged(OnPageChangedListener.PAGE_TURN_TO);
    }
  }

  /**
   * 当前页之前是否还有页面
   */
  @Override
  public boolean hasPrevPage()
  {
    if (mCurrentPage > 1)
    {
      return true;
    }
    return false;
  }

  /**
   * 当前页之后是否还有页面
   * 
   * @return
   */
  @Override
  public boolean hasNextPage()
  {
    if (mCurrentPage < mPageCount)
    {
      return true;
    }
    return false;
  }

  /**
   * 是否是第一页
   */
  @Override
  public boolean isFirstPage()
  {
    return mCurrentPage == 1 ? true : false;
  }

  /**
   * 是否是最后一页
   */
  @Override
  public boolean isLastPage()
  {
    return mCurrentPage == mPageCount ? true : false;
  }

  /**
   * 得到总页数
   */
  @Override
  public int getPageCount()
  {
    // Refreshes from the live item count first, so a resized data set is reflected without an
    // explicit call.
    onItemChanged();
    return mPageCount;
  }

  /**
   * 得到当前页面数据量
   */
  @Override
  public int getCurrentPageSize()
  {
    onItemChanged();
    return mCurrentPageSize;
  }

  /**
   * 得到当前页面起始数据位置
   */
  @Override
  public int getPageFirstIndex()
  {
    onItemChanged();
    return mPageFirstIndex;
  }

  /**
   * 得到当前页面结束数据位置
   */
  @Override
  public int getPageLastIndex()
  {
    onItemChanged();
    return mPageLastIndex;
  }

  /**
   * 得到每页显示数量
   */
  @Override
  public int getPerPage()
  {
    return mPerPage;
  }

  /**
   * 设置每页显示量
   */
  @Override
  public void setPerPage(int perPage)
  {
    // Rejecting zero keeps the divisions in calcInWitchPage from dividing by zero.
    if (perPage <= 0)
    {
      throw new IllegalArgumentException("Perpage is illegal!!" + perPage);
    }
    mPerPage = perPage;
    // With no items there is nothing to re-page; the new size takes effect when the item count
    // next changes.
    if (getItemCount() > 0)
    {
      this.onItemChanged();
      onPerPageChanged();
    }
  }

  /**
   * 得到当前页码
   */
  @Override
  public int getCurrentPage()
  {
    onItemChanged();
    return mCurrentPage;
  }

  /**
   * ***************************************************************************
   * ***************************************************************************
   * 以下为分页组件自带的一些功能
   * ***************************************************************************
   * ***************************************************************************
   */

  /**
   * 设置可以现显示当前页码的TextView
   * <p>
   * 最简单的一种设置现实样式为“当前页码/总页码”
   * <p>
   * 当Paging大小发生改变，当前页码发生改变是会改变页码显示
   * 
   * @param numTV
   *          用以显示页码TxetView
   */
  public void pageNumView(TextView numTV)
  {
    mPageNumTV = numTV;
    if (mPageNumTV != null)
      mPageNumTV.setText(getPageNumText());
  }

  /**
   * 得到页码显示字符串
   * 
   * @return 显示字符串
   */
  public String getPageNumText()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(mCurrentPage);
    builder.append("/");
    builder.append(mPageCount);
    return builder.toString();
  }

  /**
   * 显示页码
   */
  private void showPageNum()
  {
    if (mPageNumTV != null)
      mPageNumTV.setText(getPageNumText());
  }

  /**
   * 计算总页数
   */
  private void calcPageCount()
  {
    // The page that holds the last item is the page count; with no items the index is -1 and the
    // count is 1. Clamping keeps the current page valid after the data shrinks.
    mPageCount = calcInWitchPage(mItemCount - 1);
    if (mCurrentPage > mPageCount)
    {
      mCurrentPage = mPageCount;
    }
  }

  /**
   * 计算指定数据位置所在页号
   * 
   * @param index
   *          数据位置 注：[0 -> n-1]
   * @return
   */
  public int calcInWitchPage(int index)
  {
    // Computes ceil((index+1)/mPerPage): index 24 at 10 per page gives 25/10 = 2, and the
    // remainder 5 adds one, so page 3.
    int num = (index + 1) / mPerPage;// index从0开始
    if (index + 1 == 0)
    {
      num = 1;
    } else if ((index + 1) % mPerPage != 0)
    {
      num += 1;
    }
    return num;
  }

  /**
   * 计算当前页起始数据位置
   */
  private void calcPageFirstIndex()
  {
    mPageFirstIndex = (mCurrentPage - 1) * mPerPage;
  }

  /**
   * 计算当前结束数据位置
   */
  private void calcPageLastIndex()
  {
    // Caps the end at the last item: 25 items, 10 per page, page 3 runs from 20 to 24, a size of
    // 5.
    int index = mPageFirstIndex + mPerPage - 1;
    if (index > mItemCount - 1)
      index = mItemCount - 1;
    mPageLastIndex = index;
  }

  /**
   * 计算当前页面真实数据量
   */
  private void calcCurrentPageSize()
  {
    mCurrentPageSize = mPageLastIndex - mPageFirstIndex + 1;
  }

  /**
   * 当ListView中数据发生改变
   * <p>
   * 重新计算总页码
   * <p>
   * 如果当前页码大于计算得到的总页码，则将当前页码设定为最后一页
   * <p>
   * 注：必须在计算完当前页码后在计算页首、尾数据位置
   */
  protected void onItemChanged()
  {
    // Recomputes only when the count differs from the cached one, so a data set swapped for
    // another of the same size keeps its current paging.
    if (mItemCount != getItemCount())
    {
      Log.d(TAG, "ItemCountChanged!!");

      mItemCount = getItemCount();
      // 计算总页数，页首、尾 索引以及当前页面数据大小

      calcPageCount();
      calcPageFirstIndex();
      calcPageLastIndex();
      calcCurrentPageSize();

      if (mListener != null)
        mListener.onPageChanged(OnPageChangedListener.PAGE_COUNT_CHANGED);
      showPageNum();

      pagingLog();
    }
  }

  /**
   * 当页面发生改变
   */
  protected void onPageChanged(int turnMode)
  {
    Log.d(TAG, "PageChanged!!");

    calcPageFirstIndex();
    calcPageLastIndex();
    calcCurrentPageSize();

    if (mListener != null)
      mListener.onPageChanged(turnMode);
    showPageNum();
    pagingLog();
  }

  /**
   * 当每页数量发生改变
   */
  protected void onPerPageChanged()
  {
    Log.d(TAG, "PerPageChanged!!");
    // Uses the old first index with the new size, so the page now holding the old first item
    // becomes current: index 20 with 8 per page gives page 3, covering 16 to 23.
    mCurrentPage = calcInWitchPage(mPageFirstIndex);
    calcPageCount();
    calcPageFirstIndex();
    calcPageLastIndex();
    calcCurrentPageSize();

    if (mListener != null)
      mListener.onPageChanged(OnPageChangedListener.PAGE_COUNT_CHANGED);
    showPageNum();
    pagingLog();
  }

  /**
   * Empty hook run after each recomputation; subclasses may override it to dump the paging state.
   */
  protected void pagingLog()
  {
  }

  /**
   * 设置当页码发生改变时的监听者
   * 
   * @param listener
   */
  public void setOnPageChangedListener(OnPageChangedListener listener)
  {
    mListener = listener;
  }

}
