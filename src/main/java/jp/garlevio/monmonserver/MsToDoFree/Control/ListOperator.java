/*
 * Reorders in-memory lists of categories and tasks and keeps each item's sequence number in step
 * with its new place. The static up and down methods swap one item with its neighbour and shift
 * both sequence numbers by one. The instance sort methods copy the list to an array, sort it with
 * one of the inner comparators, refill the same list and renumber every task from 0 in the new
 * order. The comparators are inner, non-static classes, so sorting needs a ListOperator instance.
 * Callers own the lists, and every change is made in place, both on the list and on the Task or
 * Category objects it holds.
 */
package jp.garlevio.monmonserver.MsToDoFree.Control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import jp.garlevio.monmonserver.MsToDoFree.Model.Category;
import jp.garlevio.monmonserver.MsToDoFree.Model.Task;
import jp.garlevio.monmonserver.MsToDoFree.Value.Done;

public class ListOperator
{
    /**
     * Moves the category at position one place toward the start and returns true, or returns false
     * and changes nothing when it is already first. A position below 0, or at or past the size,
     * makes list.get throw IndexOutOfBoundsException.
     */
    public static boolean category_up(ArrayList<Category> list, int position)
    {
        boolean ret = true;
        if (position == 0)
        {
            ret = false;
        }
        else
        {
            Category up = list.get(position - 1);
            Category down = list.get(position);
            // The sequence numbers move by one rather than being exchanged, so they match the new
            // order only while the two neighbours hold consecutive numbers, as a sort method
            // leaves them. For example, with seq 4 at index 1, seq 5 at index 2 and position 2,
            // the objects swap and end as seq 4 at index 1 and seq 5 at index 2.
            up.setSequenceNo(up.getSequenceNo() + 1) ;
            down.setSequenceNo(down.getSequenceNo() - 1);
            list.set(position, up);
            list.set(position - 1, down);
        }
        return ret;
   }
    
    /**
     * Mirror of category_up that moves the item at position one place toward the end. The guard
     * position >= size - 1 also returns false for an empty list, since size - 1 is then -1. A
     * negative position on a non-empty list still reaches list.get and throws.
     */
    public static boolean category_down(ArrayList<Category> list, int position)
    {
        boolean ret = true;
        if (position >= list.size() - 1)
        {
            ret = false;
        }
        else
        {
            Category up = list.get(position);
            Category down = list.get(position + 1);
            // Here up is the item at position, which moves toward the end, so it gains one and its
            // neighbour loses one. For example, seq 2 at index 2 and seq 3 at index 3 swap places
            // and end as seq 2 at index 2 and seq 3 at index 3.
            up.setSequenceNo(up.getSequenceNo() + 1) ;
            down.setSequenceNo(down.getSequenceNo() - 1);
            list.set(position + 1, up);
            list.set(position, down);
       }
       return ret;
   }

    /**
     * Same swap and renumbering as category_up, applied to tasks.
     */
    public static boolean task_up(ArrayList<Task> list, int position)
    {
        boolean ret = true;
        if (position == 0)
        {
            ret = false;
        }
        else
        {
            Task up = list.get(position - 1);
            Task down = list.get(position);
            up.setSequenceNo(up.getSequenceNo() + 1) ;
            down.setSequenceNo(down.getSequenceNo() - 1);
            list.set(position, up);
            list.set(position - 1, down);
        }
        return ret;
    }

    /**
     * Same swap and renumbering as category_down, applied to tasks.
     */
    public static boolean task_down(ArrayList<Task> list, int position)
    {
        boolean ret = true;
        if (position >= list.size() - 1)
        {
            ret = false;
        }
        else
        {
            Task up = list.get(position);
            Task down = list.get(position + 1);
            up.setSequenceNo(up.getSequenceNo() + 1) ;
            down.setSequenceNo(down.getSequenceNo() - 1);
            list.set(position + 1, up);
            list.set(position, down);
        }
        return ret;
    }

    
    /**
     * Sorts with TaskPriorityComparator, lowest priority number first. Arrays.sort on objects is a
     * stable merge sort, so tasks whose priorities compare equal keep their previous order.
     */
    public void task_sortByPriority(ArrayList<Task> taskList)
    {
        Object[] task = taskList.toArray();
        Arrays.sort(task, new TaskPriorityComparator());
        // The list is cleared and refilled rather than replaced, so every holder of this ArrayList
        // sees the new order.
        taskList.clear();
        for (int i = 0; i < task.length; i ++)
        {
            Task oneTask = (Task)task[i];
            // Renumbering from 0 leaves the sequence numbers consecutive, which the up and down
            // methods depend on. An empty list has nothing to renumber.
            oneTask.setSequenceNo(i);
            taskList.add(oneTask);
        }
    }

    /**
     * Puts unfinished tasks before finished ones and orders the unfinished ones by ascending
     * priority number. Finished tasks keep their previous order. It then refills and renumbers as
     * task_sortByPriority does.
     */
    public void task_sortByPriorityByDone(ArrayList<Task> taskList)
    {
        Object[] task = taskList.toArray();
        Arrays.sort(task, new TaskPriorityDoneComparator());
        taskList.clear();
        for (int i = 0; i < task.length; i ++)
        {
            Task oneTask = (Task)task[i];
            oneTask.setSequenceNo(i);
            taskList.add(oneTask);
        }
    }

    /**
     * Sorts by limit date, earliest first, with undated tasks at the end, then refills and
     * renumbers like the other sorts.
     */
    public void task_sortByLimitDate(ArrayList<Task> taskList)
    {
        Object[] task = taskList.toArray();
        Arrays.sort(task, new TaskLimitDateComparator());
        taskList.clear();
        for (int i = 0; i < task.length; i ++)
        {
            Task oneTask = (Task)task[i];
            oneTask.setSequenceNo(i);
            taskList.add(oneTask);
        }
    }

    /**
     * Puts unfinished tasks first, ordered by limit date with undated ones last among them.
     * Finished tasks follow in their previous relative order.
     */
    public void task_sortByLimitDateByDone(ArrayList<Task> taskList)
    {
        Object[] task = taskList.toArray();
        Arrays.sort(task, new TaskLimitDateDoneComparator());
        taskList.clear();
        for (int i = 0; i < task.length; i ++)
        {
            Task oneTask = (Task)task[i];
            oneTask.setSequenceNo(i);
            taskList.add(oneTask);
        }
    }

    /**
     * Moves finished tasks after unfinished ones while the stable sort keeps each group's existing
     * order, then renumbers from 0.
     */
    public void task_sortByDone(ArrayList<Task> taskList)
    {
        Object[] task = taskList.toArray();
        Arrays.sort(task, new TaskDoneComparator());
        taskList.clear();
        for (int i = 0; i < task.length; i ++)
        {
            Task oneTask = (Task)task[i];
            oneTask.setSequenceNo(i);
            taskList.add(oneTask);
        }
    }

    
    /**
     * Orders tasks by ascending priority number: -1 when obj1's priority is lower, 1 when higher,
     * 0 when equal. For example, obj1 priority 1 against obj2 priority 3 gives -1, so obj1 sorts
     * first. A priority outside 0 to 4 on either side compares as 0. The raw Comparator casts each
     * Object to Task, so a non-Task element throws ClassCastException.
     */
    public class TaskPriorityComparator implements Comparator
    {
        @Override
        public int compare(Object obj1, Object obj2)
        {
            int ret;
            switch (((Task) obj1).getPriority())
            {
                case 4:
                switch (((Task) obj2).getPriority())
                {
                    case 4:
                    ret = 0;
                    break;
                    case 3:
                    case 2:
                    case 1:
                    case 0:
                    {
                        ret = 1;
                    }
                    break;
                    default:
                    ret = 0;
                    break;
                }
                break;
                case 3:
                switch (((Task) obj2).getPriority())
                {
                    case 4:
                    ret = -1;
                    break;
                    case 3:
                    ret = 0;
                    break;
                    case 2:
                    case 1:
                    case 0:
                    {
                        ret = 1;
                    }
                    break;
                    default:
                    ret = 0;
                    break;
                }
                break;
                case 2:
                switch (((Task) obj2).getPriority())
                {
                    case 4:
                    case 3:
                    ret = -1;
                    break;
                    case 2:
                    ret = 0;
                    break;
                    case 1:
                    case 0:
                    {
                        ret = 1;
                    }
                    break;
                    default:
                    ret = 0;
                    break;
                }
                break;
                case 1:
                switch (((Task) obj2).getPriority())
                {
                    case 4:
                    case 3:
                    case 2:
                    ret = -1;
                    break;
                    case 1:
                    ret = 0;
                    break;
                    case 0:
                    {
                        ret = 1;
                    }
                    break;
                    default:
                    ret = 0;
                    break;
                }
                break;
                case 0:
                switch (((Task) obj2).getPriority())
                {
                    case 4:
                    case 3:
                    case 2:
                    case 1:
                    ret = -1;
                    break;
                    case 0:
                    ret = 0;
                    break;
                    default:
                    ret = 0;
                    break;
                }
                break;
                default:
                ret = 0;
                break;
            }
            return ret;
        }
    }

    
    /**
     * Finished tasks (Done.KANRYO) sort after unfinished ones, and two finished tasks compare
     * equal whatever their priority. Two unfinished tasks fall through to the same priority table
     * as TaskPriorityComparator.
     */
    public class TaskPriorityDoneComparator implements Comparator
    {
        @Override
        public int compare(Object obj1, Object obj2)
        {
            // Starting at 1 covers the case of obj1 finished and obj2 unfinished, which no branch
            // below assigns.
            int ret = 1;
            if (((Task) obj1).getDone() == Done.KANRYO)
            {
                if (((Task) obj2).getDone() == Done.KANRYO)
                {
                    ret = 0;
                }
            }
            else 
            {
                if (((Task) obj2).getDone() == Done.KANRYO)
                {
                    ret = -1;
                }
                else 
                {
                    switch (((Task) obj1).getPriority())
                    {
                        case 4:
                        switch (((Task) obj2).getPriority())
                        {
                            case 4:
                            ret = 0;
                            break;
                            case 3:
                            case 2:
                            case 1:
                            case 0:
                            {
                                ret = 1;
                            }
                            break;
                            default:
                            ret = 0;
                            break;
                        }
                        break;
                        case 3:
                        switch (((Task) obj2).getPriority())
                        {
                            case 4:
                            ret = -1;
                            break;
                            case 3:
                            ret = 0;
                            break;
                            case 2:
                            case 1:
                            case 0:
                            {
                                ret = 1;
                            }
                            break;
                            default:
                            ret = 0;
                            break;
                        }
                        break;
                        case 2:
                        switch (((Task) obj2).getPriority())
                        {
                            case 4:
                            case 3:
                            ret = -1;
                            break;
                            case 2:
                            ret = 0;
                            break;
                            case 1:
                            case 0:
                            {
                                ret = 1;
                            }
                            break;
                            default:
                            ret = 0;
                            break;
                        }
                        break;
                        case 1:
                        switch (((Task) obj2).getPriority())
                        {
                            case 4:
                            case 3:
                            case 2:
                            ret = -1;
                            break;
                            case 1:
                            ret = 0;
                            break;
                            case 0:
                            {
                                ret = 1;
                            }
                            break;
                            default:
                            ret = 0;
                            break;
                        }
                        break;
                        case 0:
                        switch (((Task) obj2).getPriority())
                        {
                            case 4:
                            case 3:
                            case 2:
                            case 1:
                            ret = -1;
                            break;
                            case 0:
                            ret = 0;
                            break;
                            default:
                            ret = 0;
                            break;
                        }
                        break;
                        default:
                        ret = 0;
                        break;
                    }
                }
            }
            return ret;
        }
    }

    /**
     * Orders by limit date, earliest first. A null date counts as later than any date, so undated
     * tasks sort last and two undated tasks compare equal.
     */
    public class TaskLimitDateComparator implements Comparator
    {
        @Override
        public int compare(Object obj1, Object obj2)
        {
            int ret;
            Date time1 = ((Task) obj1).getLimitDate();
            Date time2 = ((Task) obj2).getLimitDate();
            if (time1 == null)
            {
                if (time2 == null)
                {
                    ret = 0;
                }
                else 
                {
                    ret = 1;
                }
            }
            else 
            {
                if (time2 == null)
                {
                    ret = -1;
                }
                else
                {
                    // 汚くなっちゃったけど
                    ret = 0;
                    // These three checks reduce Date.compareTo to exactly -1, 0 or 1; for example,
                    // an earlier time1 gives -1.
                    if (time1.compareTo(time2) == 0) ret = 0;
                    if (time1.compareTo(time2) < 0) ret = -1;
                    if (time1.compareTo(time2) > 0) ret = 1;
                }
            }
            return ret;
        }
    }
    
    /**
     * Combines the done ordering with the date ordering. Finished tasks go last and compare equal
     * among themselves, and limit dates are compared only when both tasks are unfinished, with
     * null dates last.
     */
    public class TaskLimitDateDoneComparator implements Comparator
    {
        @Override
        public int compare(Object obj1, Object obj2)
        {
            int ret;
            Date time1 = ((Task) obj1).getLimitDate();
            Date time2 = ((Task) obj2).getLimitDate();
            if (((Task) obj1).getDone() == Done.KANRYO)
            {
                if (((Task) obj2).getDone() == Done.KANRYO)
                {
                    ret = 0;
                }
                else 
                {
                    ret = 1;
                }
            }
            else 
            {
                if (((Task) obj2).getDone() == Done.KANRYO)
                {
                    ret = -1;
                }
                else 
                {
                    if (time1 == null)
                    {
                        if (time2 == null)
                        {
                            ret = 0;
                        }
                        else 
                        {
                            ret = 1;
                        }
                    }
                    else 
                    {
                        if (time2 == null)
                        {
                            ret = -1;
                        }
                        else
                        {
                            // 汚くなっちゃったけど
                            ret = 0;
                            if (time1.compareTo(time2) == 0) ret = 0;
                            if (time1.compareTo(time2) < 0) ret = -1;
                            if (time1.compareTo(time2) > 0) ret = 1;
                        }
                    }
                }
            }
            return ret;
        }
    }
    
    /**
     * Only the done status counts: the result is -1 when only obj2 is finished, 1 when only obj1
     * is, and otherwise 0. With a stable sort, tasks of equal status therefore keep their order.
     */
    public class TaskDoneComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            int ret = 0;
            if (((Task) obj1).getDone() == Done.KANRYO) {
                if (((Task) obj2).getDone() != Done.KANRYO) {
                    ret = 1;
                }
            } else {
                if (((Task) obj2).getDone() == Done.KANRYO) {
                    ret = -1;
                }
            }
            return ret;
        }
    }
    
}
