/*
 * Holds one shared, observable paper-building state: the course, task and paper ids, the manual or
 * automatic form mode, a comma-joined string of chosen knowledge-point ids, and two ordered
 * question sets, the baseline loaded by addAll and the current selection. Screens reach it through
 * getInstance, and toggling knowledge points or changing the selection through its methods calls
 * update, which notifies registered observers. isContainKdIdsAndSameCourseId toggles knowledge
 * points only when the course matches the one held or none is held, and removing the last point
 * releases the course. At save time getQuestionInfo compares the selection with the baseline, and
 * getExamRule packs the knowledge points with the question-type list.
 */
package com.allenex.lib.teacherbase_module.utils;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.question_base.bean.QuestionBean;
import com.allenex.lib.teacherbase_module.bean.AutoUploadBean;
import com.allenex.lib.teacherbase_module.bean.SaveQuestionBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;

public class FilterQuestionUtils extends Observable {
    /**
     * 赛季id
     */
    private String seasonId="";
    /**
     * 科目id
     */
    private String courseId="";
    /**
     * 任务Id
     */
    private String taskId="";
    /**
     * 试卷Id
     */
    private String paperId="";
    /**
     * 讲次id
     */
    private String lectureId="";

    /**
     * 讲次name
     */
    private String lectureName="";
    /**
     * formMode
     */
    private String formMode;
    /**
     * 组卷模式是  自动/手动
     */
    private boolean isAutoMakeQuestion=true;

    /**
     * Chosen knowledge-point ids joined by commas with no outer commas, such as "5,7,9"; it is
     * null until set or first toggled.
     */
    private  String chooseKdIds;
    private int type;
    private static FilterQuestionUtils instance ;
    private LinkedHashSet<QuestionBean> choosedQuestions=new LinkedHashSet<>();
    /**
     * Baseline from the last addAll; getQuestionInfo and isChangedQuestion compare the selection
     * against it.
     */
    private LinkedHashSet<QuestionBean> orignalQuestions=new LinkedHashSet<>();


    public String getChooseKdIds() {
        return chooseKdIds;
    }

    public void setChooseKdIds(String chooseKdIds) {
        this.chooseKdIds = chooseKdIds;
    }

    /**
     * 是否包含了改知识点
     * @param ids
     * @return
     */
    public boolean isContainChoosedKdIpd(String ids, String lCourseId){
        // The answer is false for any course other than the held one, so a point is never reported
        // as chosen under another course.
        if(StringUtil.isEmpty(lCourseId)|| !lCourseId.equals(courseId)){
            return false;
        }
        if(chooseKdIds==null|| StringUtil.isEmpty(ids)){
            return false;
        }
        //如果有多个
        if(ids.contains(",")){
            // With several ids, every one must be present, and a single missing id makes the whole
            // answer false.
            String[] idsarry=ids.split(",");
            for (String id:idsarry){
                if(!getAddComa().contains(","+id+",")){
                    return false;
                }
            }
            return true;
        }else{
            return getAddComa().contains(","+ids+",");
        }
    }
    /**
     * Wrapping the string in commas makes a search for ",id," match whole ids only: in ",12,3,"
     * the id 2 finds no match while 3 does.
     */
    private String getAddComa(){
        return ","+chooseKdIds+",";
    }


    /**
     * 包含就去掉，不包含就添加
     * @param ids
     */
    public void changeContainKdIds(String ids, String lCourseId){
        if(StringUtil.isEmpty(lCourseId)){
            return ;
        }
        // When all given ids are already chosen they are removed; otherwise the whole ids string
        // is appended, so a partly chosen group is added, not removed.
        if(this.isContainChoosedKdIpd(ids, lCourseId)){
            //去掉id
            String[] idsarry=ids.split(",");
            String[] choosearray=chooseKdIds.split(",");
            for (String id:idsarry){
                for(int i=0;i<choosearray.length;i++){
                    if(id.equals(choosearray[i])){
                        // Matches are blanked rather than deleted so the array keeps its length;
                        // blank entries are skipped when the string is rebuilt.
                        choosearray[i]="";
                    }
                }
            }
            StringBuilder newKdIds=new StringBuilder();
            for (String id:choosearray){
                if(!StringUtil.isEmpty(id)){
                    newKdIds.append(id).append(",");
                }
            }
            // Worked case: chosen "5,7,9" and ids "7" give the array 5, blank, 9, which is rebuilt
            // as "5,9," and then trimmed to "5,9".
            chooseKdIds= newKdIds.toString();
            if(chooseKdIds.startsWith(",")){
                chooseKdIds=chooseKdIds.replaceFirst(",","");
            }
            if(chooseKdIds.endsWith(",")){
                chooseKdIds=chooseKdIds.substring(0,chooseKdIds.lastIndexOf(","));
            }
            // With no points left the course is released, so isSameCourse accepts whichever course
            // is offered next.
            if(StringUtil.isEmpty(chooseKdIds)){
                courseId="";
            }
        }else{
            // The ids are appended as one string, for example "5" plus "7,9" gives "5,7,9".
            chooseKdIds=!StringUtil.isEmpty(chooseKdIds)?chooseKdIds+","+ids:ids;
        }
        update();
    }

    /*
        科目相同时才切换知识点
     */
    public boolean isContainKdIdsAndSameCourseId(String ids, String lCourseId) {
        if(isSameCourse(lCourseId)){
            changeContainKdIds(ids, lCourseId);
            return true;
        }
        return false;
    }

    public void goAutoInitExam(){
        this.setAutoMakeQuestion(true);
    }

    /**
     * Sets the mode through setFormMode so the auto flag follows it, then loads the ids and the
     * entry state; the four-argument form passes 1, which isNoReleaseIn reports.
     */
    public void goUnAutoInitExam(String taskId,String paperId,String courseId, String formMode, int firstIn){
        this.setFormMode(formMode);
        this.taskId=taskId;
        this.paperId=paperId;
        this.courseId=courseId;
        this.firstIn=firstIn;
    }
    public void goUnAutoInitExam(String taskId,String paperId,String courseId, String formMode){
        goUnAutoInitExam(taskId,paperId,courseId,formMode,1);
    }

    public void goUnAutoInitExamFirst(String taskId,String paperId,String courseId, String formMode){
        this.setFormMode(formMode);
        this.taskId=taskId;
        this.paperId=paperId;
        this.courseId=courseId;
    }
    public void goUnAutoInitExam(){
        // Resets the ids to empty and the mode to "1", which setFormMode maps to a false auto
        // flag.
        goUnAutoInitExamFirst("","","","1");
    }
    public boolean  isSameCourse(String lcourseId){
        //如果自己的科目id为空则直接通过
        if(!StringUtil.isEmpty(courseId)){
            // A course is already held, so only the same id passes; a null lcourseId throws
            // NullPointerException here.
            if(lcourseId.equals(courseId)){
                courseId=lcourseId;
                return true;
            }
            return false;
        }else{
            // No course is held yet, so the caller's course is adopted and later calls must match
            // it.
            courseId=lcourseId;
            return true;
        }
    }
    /**
     * Entry state read by the three is...In checks as 0, 1 or 2; a new instance starts at 0.
     */
    private int firstIn;

    public void setSecondIn(){
        setFirstIn(1);
    }
    public void setWaitReleaseIn(){
        setFirstIn(2);
    }

    public void setFirstIn(int in){
        this.firstIn=in;
    }
    public boolean isFirstIn(){
        return firstIn==0;
    }
    public boolean isNoReleaseIn(){
        return firstIn==1;
    }
    public boolean isWaitReleaseIn(){
        return firstIn==2;
    }
    public String getLectureId(){
        return lectureId;
    }
    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setLectureId(String lectureId){
        this.lectureId=lectureId;
    }
    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }
    public void setCourseId(String courseId){
        this.courseId=courseId;
    }
    public String getCourseId(){
        return courseId;
    }
    public String getTaskId(){
        return taskId;
    }
    public void setTaskId(String taskId){
        this.taskId=taskId;
    }
    public boolean  isAutoMakeQuestion(){
        return isAutoMakeQuestion;
    }
    public void setAutoMakeQuestion( boolean isAutoMakeQuestion){
        this.isAutoMakeQuestion=isAutoMakeQuestion;
        // Keeps formMode in step with the flag: true gives "2" and false gives "1".
        if(this.isAutoMakeQuestion){
            formMode="2";
        }else{
            formMode="1";
        }
    }

    /**
     * 组卷模式 "1":手动 "2":自动
     * @return
     */
    public String getFormMode(){
        return formMode;
    }

    public void setFormMode( String formMode){
        // Only "2" means automatic, and any other value clears the flag; a null formMode throws
        // here.
        if(formMode.equals("2")){
            isAutoMakeQuestion=true;
        }else{
            isAutoMakeQuestion=false;
        }
        this.formMode=formMode;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }
    public static FilterQuestionUtils getInstance(){
        // Created lazily on first request and kept until destroryChoosedQuestionUtils, so every
        // caller in between shares the same state.
        if(instance==null){
            instance=new FilterQuestionUtils();
        }
        return instance;
    }
    public void destroryChoosedQuestionUtils(){
        // Observers are detached from the old instance, and the next getInstance builds a new one
        // with empty sets and default ids.
        deleteObservers();
        instance=null;
    }
    public void  remove(QuestionBean questionBean){
        if(isChoosed(questionBean)){
            choosedQuestions.remove(questionBean);
        }
        // Observers are notified even when the question was not in the selection.
        update();
    }
    public boolean isChoosed(QuestionBean questionBean){
        return choosedQuestions.contains(questionBean);
    }
    public void  add(QuestionBean questionBean){
        if(!isChoosed(questionBean)){
            choosedQuestions.add(questionBean);
        }
        update();
    }
    public void  addAll(List<QuestionBean> questionBeans){
        // Both sets are reset to the same list, making it the new baseline, so isChangedQuestion
        // is false right after.
        choosedQuestions.clear();
        orignalQuestions.clear();
        orignalQuestions.addAll(questionBeans);
        choosedQuestions.addAll(questionBeans);
        update();
    }
    public boolean  hasSeleceQuestion(){
        return choosedQuestions.size()!=0;
    }

    public void  clear(){
        choosedQuestions.clear();
        update();
    }
    /**
     * Returns the live set; changes made through it skip update and notify no observers.
     */
    public LinkedHashSet<QuestionBean>  getChoosedQuestions(){
        return   choosedQuestions;
    }

    public int getChoosedQuestionCount() {
        return choosedQuestions==null?0:choosedQuestions.size();
    }

    private void update(){
        setChanged();
        notifyObservers();
    }

    public String getQuestionInfo() {
        List<QuestionBean> choosed=new ArrayList<QuestionBean>();
        choosed.addAll(choosedQuestions);
        List<SaveQuestionBean> questionBeans=new ArrayList<>();
        // The baseline is walked first: a question still selected is written with flag "1" and
        // taken out of the working copy, while one no longer selected gets flag "3".
        for(QuestionBean bean:orignalQuestions){
            // Questions without knowledge points are left out, and only the first knowledge
            // point's id is sent.
            if(bean.getKpList()!=null&&bean.getKpList().size()>0){
                if(choosedQuestions.contains(bean)){
                    questionBeans.add(new SaveQuestionBean(bean.getQuestionId(),bean.getKpList().get(0).getKpId(),"1"));
                    choosed.remove(bean);
                }else{
                    questionBeans.add(new SaveQuestionBean(bean.getQuestionId(),bean.getKpList().get(0).getKpId(),"3"));
                }
            }
        }

        // What remains in the copy was selected but is not in the baseline, so it gets flag "2".
        // For example, baseline A,B and selection B,C give A "3", B "1", C "2".
        for(QuestionBean bean:choosed){
            if(bean.getKpList()!=null&&bean.getKpList().size()>0){
                questionBeans.add(new SaveQuestionBean(bean.getQuestionId(),bean.getKpList().get(0).getKpId(),"2"));
            }
        }
        return JSON.toJSONString(questionBeans);
    }

    public boolean isChangedQuestion() {
        // Equal sizes plus every selected question being in the baseline means both sets hold the
        // same questions; any size difference counts as a change.
        if(choosedQuestions.size()==orignalQuestions.size()){
            for(QuestionBean bean:choosedQuestions){
                if(!orignalQuestions.contains(bean)){
                    return true;
                }
            }
            return false;
        }
        return true;

    }

    public String getExamRule() {
        AutoUploadBean  bean=new AutoUploadBean();
        bean.setIsHaveScore("");
        // chooseKdIds must be set before this call, because splitting a null string throws.
        bean.setKpId(chooseKdIds.split(","));
            bean.setQuestionInfo(questionInfoBeanList);
          return  JSON.toJSONString(bean);
    }
    /**
     * Shared list of question-type rules; getQuestionTypeList refills it in place and getExamRule
     * sends its current contents.
     */
    List<AutoUploadBean.QuestionInfoBean> questionInfoBeanList=new ArrayList<AutoUploadBean.QuestionInfoBean>();
    public List<AutoUploadBean.QuestionInfoBean> getQuestionTypeList() {
        questionInfoBeanList.clear();
        // Builds four default rules, each with count "10"; the first takes its code from
        // BottomDialogUtils, and the others get "1001", "1002" and "1003" from 1000 plus the
        // index.
        for (int i = 0; i < 4; i++){
            AutoUploadBean.QuestionInfoBean bean = new AutoUploadBean.QuestionInfoBean();
            bean.setCount("10");
            if(i==0){
                bean.setQuestypeCode(BottomDialogUtils.TYPE_INDEFINITE_CHOICE);
                bean.setQuesName("不定项选择题");
            }else{
                if(i==1){
                    bean.setQuesName("单项选择题");
                }else if(i==2){
                    bean.setQuesName("多项选择题");
                }else if(i==3){
                    bean.setQuesName("判断题");
                }
            bean.setQuestypeCode((1000+i)+"");
            }
            questionInfoBeanList.add(bean);
        }
        // Returns the shared list itself, so edits a caller makes to it show up in getExamRule.
        return  questionInfoBeanList;
    }

    public void setQuestionTypeList(List<AutoUploadBean.QuestionInfoBean> questionInfoBeans) {
        questionInfoBeanList.clear();
        questionInfoBeanList.addAll(questionInfoBeans);
    }
}
