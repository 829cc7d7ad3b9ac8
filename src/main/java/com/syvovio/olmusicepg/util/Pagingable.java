package com.syvovio.olmusicepg.util;

/**
 * 本类实现翻页功能
 * <p>
 * 需要了解的知识： 总页码，总数据量，总页面量
 * 
 * 当前页码，当前数据量，当前页面量，当前数据起始，结束位置
 * 
 * 页码：页码是指为了获得方便，将数据按指定分量分组； 数据量的计算有不同的手段，由抽象接口提供
 * <p>
 * 数据位置：数据位置经常在java中用到，它是指数据的的实际位置，其位置表示
 * 0-size-1;有些计算由于需要也使用同样表示的数
 * 据量，通过对数据的某种计算可以得到相同的计算结果，但其代表含义完全不同
 * <p>
 * 如：对数据的计算如果可以得到总页码，则对于不同的数据结构计算总数据量其值和总页码是相同的；
 * 而对数据计算总数据量则两者有差别，因为时间复杂度和表示的含义不相同，但计算结果是相同的
 * <p>
 * 
 */
public interface Pagingable
{
  /**
   * 初始化翻页设置
   */
  public abstract void init();

  /**
   * 设置翻页内容，设定该内容时同时应该设定每页显示数量
   */
  public abstract void setDataSet(Object ojb);

  /**
   * 向上翻页到上一页
   */
  public abstract void gotoPrevPage();

  /**
   * 向下翻页到下一页
   */
  public abstract void gotoNextPage();

  /**
   * 翻页到第一页
   */
  public abstract void gotoFirstPage();

  /**
   * 翻页到最后一页
   */
  public abstract void gotoLastPage();

  /**
   * 翻页到指定页码
   * <p>
   * 当前页码范围为[1 -> ?]，当给出的页码在此范围内时翻页到指定页码，否则不翻页
   */
  public abstract void gotoPage(int pageValue);

  /**
   * 是否有上一页
   * 
   * @return 是为true，否为false
   */
  public abstract boolean hasPrevPage();

  /**
   * 是否有下一页
   * 
   * @return 是为true，否为false
   */
  public abstract boolean hasNextPage();

  /**
   * 是否是第一页
   * 
   * @return 是为true，否为false
   */
  public abstract boolean isFirstPage();

  /**
   * 是否是最后一页
   * 
   * @return 是为true，否为false
   */
  public abstract boolean isLastPage();

  /**
   * 得到总页面数量，即逻辑上总页面数
   * 
   * @return 值在[0 - ?]
   */
  public abstract int getPageCount();

  /**
   * 得到当前页面数据量
   * 
   * @return
   */
  public abstract int getCurrentPageSize();

  /**
   * 得到当前页码
   * <p>
   * 值在 [1 -> 总页码]
   * 
   * @return 值在[1 - ?]
   */
  public abstract int getCurrentPage();

  /**
   * 设置每页数据量
   * 
   * @param perPageValue
   *          值在[0 - ?]
   * @throws IllegalArgumentException
   *           当传人的每页数据量小于0时
   */
  public abstract void setPerPage(int perPageValue);

  /**
   * 得到每页数据量
   * 
   * @return 值在[0 - ?]
   */
  public abstract int getPerPage();

  /**
   * 得到当前页面数据起始位置
   * 
   * @return 值在[0 - ?]
   */
  public abstract int getPageFirstIndex();

  /**
   * 得到当前页面数据结束位置
   * 
   * @return 值在[-1 - ?]
   */
  public abstract int getPageLastIndex();

  /**
   * 得到当前数据集中数据量
   * 
   * @return 值在[0 - ?]
   */
  public abstract int getItemCount();

  /**
   * 得到数据集
   * 
   * @return
   */
  public abstract Object getDataSet();
}
