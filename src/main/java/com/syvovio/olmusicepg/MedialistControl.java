/*
 * Holds the paging and focus state of a list shown 12 items per page: item counts, the current and
 * total pages, the focused button and position, the display style, and separate page data for
 * search results. It does no I/O; callers store values after loading data and read them back when
 * drawing. Setting contentnum recomputes allPage, while searchAllPage is only ever set by hand.
 * savePreStatus and restorePreStatus copy four fields into one SaveStatus slot, so one level of
 * navigation can be undone.
 */
package com.syvovio.olmusicepg;

public class MedialistControl {
		
	      /**
	       * ID of the parent menu whose children are being listed; it is part of the saved
	       * snapshot.
	       */
	      private int parentID = 0;		
          private int contentnum = 0;					//父节点菜单的影片总数量
          private int searchContentnum = 0;					//搜索结果的影片总数量         		
          private int curButton = 0;					//当前按键
          /**
           * Pages are numbered from 1, so curPage and searchCurPage both start at 1.
           */
          private int curPage = 1;					//当前页面                 
          private int allPage = 0;					//总页数
          /**
           * Divisor used by setAllPage to turn contentnum into a page count.
           */
          private static final int MOVIE_NUM_PER_PAGE = 12;    
          private int searchCurPage = 1;				//搜索结果的当前页面
          private int searchAllPage = 0;          		 //搜索结果的总页数
	      private int page_jump = 0;        	//1:上一页   2:+1页   3:+2页  4:+3页 5:+4页      
          private int curPos = 0;							//当前位置
	      private int curStyle = 0;						//0:只显示电影片源 1:支持收藏状态切换 2:显示搜索影片
	      /**
	       * With no initializer this starts at 0, which is keyword search mode.
	       */
	      private int curSearchStyle;                     //0: 关键字搜索模式 1:按风格搜索模式
	      private int pageSwitchPos = 0;					//页面切换的位置
	      
	/**
	 * Snapshot of parentID, contentnum, searchCurPage and searchAllPage only; curPage, curPos,
	 * allPage and the style fields are not kept in it.
	 */
	public class SaveStatus 
	 {
          public int parentID;		       
          public int contentnum;					//父节点菜单的影片总数量                  
          public int searchCurPage;				//搜索结果的当前页面
          public int searchAllPage;				//搜索结果的总页数
	 }	      
	 /**
	  * One instance is kept, and each savePreStatus overwrites it, so only the most recent state
	  * can be restored.
	  */
	 private SaveStatus save = new SaveStatus();;
	 
public MedialistControl()
{;
}
//********************************************************************************
//注释：设置当前位置
//********************************************************************************
public int getCurPos()
{
	return this.curPos;
}
public void setCurPos(int pos)
{
	this.curPos = pos;
}
//*********************************************************************************
//注释：获取和设置列表风格
//*********************************************************************************
public int getCurStyle()
{
	return this.curStyle;
}
public void setCurStyle(int style)
{
	this.curStyle = style;
}

public int getCurSearchStyle()
{
	return this.curSearchStyle;
}
public void setCurSearchStyle(int style)
{
	this.curSearchStyle = style;
}
//***********************************************************************************
//注释：获取和设置当前按键 
//***********************************************************************************
public int getCurButton() 
{
	return this.curButton;
}
public void setCurButton(int button) 
{
	this.curButton = button;
}
//*********************************************************************************
//注释：获取和设置当前页
//*********************************************************************************
public int getCurPage() 
{
	return this.curPage;
}
public void setCurPage(int curPage) 
{
	this.curPage = curPage;
}
//**************************************************************************
//注释：获取和设置当前搜索结果的当前页
//**************************************************************************
public int getSearchCurPage() 
{
	return this.searchCurPage;
}
public void setSearchCurPage(int curPage) 
{
	this.searchCurPage = curPage;
}
//**************************************************************************
//注释：获取和设置当前搜索结果的总页数
//**************************************************************************
public int getSearchAllPage() 
{
	return this.searchAllPage;
}
public void setSearchAllPage(int allPage) 
{
	this.searchAllPage = allPage;
}
//**************************************************************************
//注释：获取和设置当前影片源的总数
//**************************************************************************
public int getContentnum()
{
	return this.contentnum;
}
public void setContentnum(int contentnum)
{
	this.contentnum = contentnum;
	// The page count is kept in step with the item count on every call.
	setAllPage();
}
//**************************************************************************
//注释：获取和设置当前搜索结果的总数
//**************************************************************************
public int getSearchContentnum()
{
	return this.searchContentnum;
}
public void setSearchContentnum(int contentnum)
{
	// Unlike setContentnum, this derives no page count; searchAllPage has to be set separately.
	this.searchContentnum = contentnum;
}
//**************************************************************************
//注释：获取和设置当前父级菜单的ID
//**************************************************************************
public int getParentID()
{
	return this.parentID;
}
public void setParentID(int parentID)
{
	this.parentID = parentID;
}
//*******************************************************************************
//注释：获取和设置page_jump
//      1:上一页   2:+1页   3:+2页  4:+3页 5:+4页
//*******************************************************************************
public int getPageJump()
{
	return this.page_jump;
}
public void setPageJump(int num)
{
	this.page_jump = num;
}
//************************************************************************************
//注释：获取和设置总页数
//************************************************************************************
public int getAllPage()
{
	return this.allPage;
}
/**
 * Takes no argument and always recomputes from the current contentnum.
 */
public void setAllPage()
{
	// This is a ceiling division: 24 items give 2 pages, 25 give 3 (25 / 12 = 2, plus 1 for the
	// remainder), and 0 items give 0 pages.
	allPage = getContentnum() % MOVIE_NUM_PER_PAGE == 0 ? getContentnum() / MOVIE_NUM_PER_PAGE : getContentnum() / MOVIE_NUM_PER_PAGE + 1;
}
//************************************************************************************
//注释：设置页面切换的位置
//************************************************************************************
public void setPageSwitchPos(int pos)
{
	this.pageSwitchPos = pos;
}
public int getPageSwitchPos()
{
	return this.pageSwitchPos;
}
//*************************************************************************************
//注释：保存当前状态,用于切换的时候回退
//*************************************************************************************
public void savePreStatus() 
{
	// Overwrites whatever an earlier call stored.
	save.parentID = parentID;
	save.contentnum = contentnum;
	save.searchCurPage = searchCurPage;
	save.searchAllPage = searchAllPage;
}
//************************************************************************************
//注释：回退上一次保存的状态
//************************************************************************************
public void restorePreStatus()
{
	parentID = save.parentID;
	// contentnum is assigned directly, so allPage keeps its current value until setAllPage or
	// setContentnum runs.
	contentnum = save.contentnum;
	searchCurPage = save.searchCurPage;
	searchAllPage = save.searchAllPage;
}

}
