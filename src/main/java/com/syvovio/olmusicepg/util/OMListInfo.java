/*
 * Holds paging state for a list screen where pages of numPerPage items are grouped into blocks of
 * pagePerBlock pages, and lst holds the items of the currently loaded block. Page and block counts
 * come from recordCount, which callers set separately from the list contents. curPage, activedPage
 * and searchPage are 0-based page numbers whose block numbers are reported 1-based.
 */
package com.syvovio.olmusicepg.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

/**
 * 用于列表信息显示的list
 * 
 * <p> 假定一页的显示item数目是numPerPage，假定一页面板显示的页面个数为pagePerBlock；
 * 
 */

public class OMListInfo
{
  private int pagePerBlock = 2;// 1页面板显示的页面的数目
  private int numPerPage = 12;// 1页显示的item的数目
  private int searchPage; // 翻页用
  private int curPage;// 当前页面 0表示第一个页面
  private int activedPage;// 当前活动页面
  private int activedPos;// 当前活动位置
  private int recordCount;// 记录数目
  public ArrayList<Map<String, Object>> lst;// 当前页面数据信息

  public OMListInfo(int pageSize, int pagePerBlock)
  {
    this.numPerPage = pageSize;
    this.pagePerBlock = pagePerBlock;
    this.searchPage = 0;
    this.curPage = 0;
    this.activedPos = 0;
    this.recordCount = 0;
    lst = new ArrayList<Map<String, Object>>();
  }

  public  OMListInfo()
  {
    this(12, 2);
  }

  public ArrayList<Map<String, Object>> getList()
  {
    return lst;
  }

  public ArrayList<Map<String, Object>> getListfront()
  {
	  // The split at 12 items is fixed and does not follow numPerPage; getListbehide below returns
	  // the rest from index 12 on.
	  int realPageNum = 12;
	  ArrayList<Map<String, Object>> xlist =  new ArrayList<Map<String, Object>>();
	  
	  if(lst.size() <= 12)
	  {
		  realPageNum = lst.size();
	  }
	  
	  for(int i = 0;i<realPageNum;i++)
	  {
		  xlist.add(lst.get(i));
 
	  }
	  return xlist;
	
  }
  public ArrayList<Map<String, Object>> getListbehide()
  {
	  ArrayList<Map<String, Object>> xlist =  new ArrayList<Map<String, Object>>();
	  
	    
	  for(int i = 12;i<lst.size();i++)
	  {
		  xlist.add(lst.get(i));
 
	  }
	  return xlist;
	
  }
  
  
  public void setList(ArrayList<Map<String, Object>> list)
  {
    // Refills the existing lst object rather than replacing it, so references obtained from
    // getList stay valid.
    lst.clear();
    int i;
    for (i = 0; i < list.size(); i++)
    {
      lst.add(list.get(i));
    }
  }

  /**
   * 设置当前翻到了哪一页 用于翻页操作上下
   */
  public void setSearchPage(int page)
  {
    searchPage = page;
  }

  public int getSearchPage()
  {
    return searchPage;
  }

  public int getSearchBlock()
  {
    // Example: search page 3 with 2 pages per block lies in block 2.
    return (searchPage / pagePerBlock) + 1;
  }

  /**
   * 当前显示页面的index，从0开始
   * 
   * @return
   */
  public int getCurPage()
  {
    return curPage;
  }

  public void setCurPage(int c)
  {
    // Pages outside 0 to getPageCount()-1 are ignored, so with recordCount 0 no page can be set.
    if (c < 0 || c >= getPageCount())
    {
      return;
    }
    setCurPage(c, true);
  }

  public void setCurPage(int c, boolean moveAccurately)
  {
    if (c < 0 || c >= getPageCount())
    {
      return;
    }
    curPage = c;
  }

  /**
   * <p>
   * 当前显示页面的所在面板的index，从1开始
   * 
   * @return
   */
  public int getCurBlock()
  {
    int c = curPage / pagePerBlock;
    c++;
    return c;
  }

  /**
   * <p>
   * 当前活动页面的index，从0开始
   * 
   * @return
   */
  public int getActivedPage()
  {
    return activedPage;
  }

  public void setActivedPage(int c)
  {
    activedPage = c;
  }

  /**
   * 当前活动页面所在面板的index，从1开始
   * 
   * @return
   */
  public int getActivedBlock()
  {
    return (activedPage / pagePerBlock) + 1;
  }

  /**
   * 当前活动的位置 注意是绝对位置
   * 
   * @return
   */
  public int getActivedPos()
  {
    return activedPos;
  }

  /**
   * 设置当前选中pos
   */
  public void setActivedPos(int pos)
  {
    activedPos = pos;
  }

  /**
   * 取总页数 总页数大于等于0
   * 
   * @return
   */
  public int getPageCount()
  {
    // Ceiling division: 25 records at 12 per page gives 24/12+1 = 3 pages; fewer than 1 record
    // gives 0.
    return recordCount < 1 ? 0 : ((recordCount - 1) / numPerPage) + 1;
  }

  /**
   * 翻页面板的总面板数
   * 
   * @return
   */
  public int getBlockCount()
  {
    int c;
    if (recordCount < 1)
    {
      c = 0;
    }
    else
    {
      // Three pages in blocks of two gives 2/2+1 = 2 blocks.
      c = ((getPageCount() - 1) / pagePerBlock) + 1;
      Log.i("OMListInfo", "getBlockCount: "+c);
    }
       
    return c;
  }

  /**
   * 记录个数
   * 
   * @return
   */
  public int getRecordCount()
  {
    return recordCount;
  }

  /**
   * 当前面板中的项目个数
   * 
   * @return
   */
  public int getNumCurBlock()
  {
    return lst.size();
  }

  /**
   * 当前页面的项目个数
   * 
   * @return
   */
  public int getNumCurPage()
  {
    int m = numPerPage;
    // Finds the page's slot within its block, then checks whether the loaded block reaches that
    // slot's end: curPage 3, 2 pages per block and 20 loaded items put slot 1's end at 24, past
    // 20, so the page holds 20 % 12 = 8 items.
    int x = getCurPage() % pagePerBlock;
    int y = (x + 1) * numPerPage;
    if (y > getNumCurBlock())
    {
      m = getNumCurBlock() % numPerPage;
    }
    return m;
  }

  public void setRecordCount(int c)
  {
    recordCount = c;
  }

  public Map<String, Object> getCurItem(int index)
  {
    // Returns null only when lst is empty; an index outside a non-empty list still throws.
    return lst != null && lst.size() > 0 ? lst.get(index) : null;
  }

  public String getCurItemName(int index)
  {
    // A missing key gives an empty string; a present value is converted with toString.
    return getCurItem(index).containsKey("name") ? getCurItem(index).get("name").toString() : "";
  }

  public String getCurItemSinger(int index)
  {
    return getCurItem(index).containsKey("singername") ? getCurItem(index).get("singername").toString()
        : "";
  }
}
