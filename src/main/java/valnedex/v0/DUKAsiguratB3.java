/*
 * Reads the asiguratB3 attributes of one insured and passes them to the parent DUKAsigurat: five
 * day counts of at most two digits and two amounts of up to 15 digits, all optional. Three values
 * replace the parent's fields. Four are added to the parent's running _val_V57, which
 * DUKAsiguratB4 also adds to, so the parent's checks see their combined total.
 */
package valnedex.v0;

/**
* tip xs: complexType - tag: asiguratB3
*/
public class DUKAsiguratB3 extends DUKDataObjectRoot {

        /**
         * Each String keeps the raw attribute or null; its _f field keeps the parsed number, 0
         * when absent or out of range.
         */
        String  _B3_1 ;     //atribut
            long  _B3_1_f;
        String  _B3_2 ;     //atribut
            long  _B3_2_f;
        String  _B3_3 ;     //atribut
            long  _B3_3_f;
        String  _B3_5 ;     //atribut
            long  _B3_5_f;
        String  _B3_6 ;     //atribut
            long  _B3_6_f;
        String  _B3_12 ;    //atribut
            long  _B3_12_f;
        String  _B3_13 ;    //atribut
            long  _B3_13_f;

        public DUKAsiguratB3( ValneDex pValidator ,DUKDataObjectRoot pParent ) {
                super( pValidator, pParent ) ;
        }

        /**
         * Reads the days and amounts of the sick leave totals and hands them to the parent's
         * S59, S65, S66 and V57 checks.
         */
        public void checkTag(int pLevel) { //validare primara
             DUKAsigurat lParent = (DUKAsigurat)_parent ;

             startValidation(0);

             // An absent or invalid value leaves _integerValue at 0, so it adds nothing to V57
             // below.
             _B3_1=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_2 ,"B3_1" , 0, 1, 0 ) ;
             _B3_1_f = _validator._integerValue ;
             _B3_2=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_2 ,"B3_2" , 0, 1, 0 ) ;
             _B3_2_f = _validator._integerValue ;
             _B3_3=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_2 ,"B3_3" , 0, 1, 0 ) ;
             _B3_3_f = _validator._integerValue ;
             _B3_5=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_2 ,"B3_5" , 0, 1, 0 ) ;
             _B3_5_f = _validator._integerValue ;
             _B3_6=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_2 ,"B3_6" , 0, 1, 0 ) ;
             _B3_6_f = _validator._integerValue ;
             _B3_12=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_15 ,"B3_12" , 0, 1, 0 ) ;
             _B3_12_f = _validator._integerValue ;
             _B3_13=_validator.nextAttributeInInterval(DUKConst.LONG_0 , DUKConst.LONG_15 ,"B3_13" , 0, 1, 0 ) ;
             _B3_13_f = _validator._integerValue ;

             // Plain assignment: a second asiguratB3 under the same insured replaces these three
             // values, while V57 below keeps accumulating.
             lParent._val_S59 = _B3_6_f ;
             lParent._val_S65 = _B3_12_f ;
             lParent._val_S66 = _B3_13_f ;
             // For example, B3_1=3 and B3_2=2 with the rest absent add 5; one element adds at most
             // 4 × 99 = 396.
             lParent._val_V57 += _B3_1_f + _B3_2_f + _B3_3_f + _B3_5_f ;

             endValidation(0);
        }

        public void aggregation(int pLevel) {
        }

        /**
         * Run by ValneDex before each checkTag, because one object serves every asiguratB3
         * element.
         */
        public void initialization() { //valorile NULL
            _B3_1=null ;
            _B3_1_f=0 ;
            _B3_2=null ;
            _B3_2_f=0 ;
            _B3_3=null ;
            _B3_3_f=0 ;
            _B3_5=null ;
            _B3_5_f=0 ;
            _B3_6=null ;
            _B3_6_f=0 ;
            _B3_12=null ;
            _B3_12_f=0 ;
            _B3_13=null ;
            _B3_13_f=0 ;
        }
}
